/*
 * Shows leave balances on the dashboard. Each Balancedata record becomes one
 * item_row_leave_balance_dashboard row, holding its code and its eligible, availed and remaining
 * totals. RecyclerView creates and binds the rows from the list passed in, read by position.
 */
package com.cylara.nhphris.Adapter

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cylara.nhphris.DataModel.dataclassobject
import com.cylara.nhphris.R
import com.cylara.nhphris.database.DatabaseHelper
import com.cylara.nhphris.database.InitializeDatabase

class LeaveBalanceDashboardRecyclerAdapter(val context: Context, private val LeaveList: List<dataclassobject.Balancedata>):RecyclerView.Adapter<ViewHolderBalance> (){
    lateinit var viewholder:ViewHolderBalance
    lateinit var dbHelper: DatabaseHelper
    lateinit var builder: AlertDialog.Builder
    lateinit var alert:AlertDialog
    var userType:String=""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderBalance {
        val view=LayoutInflater.from(context).inflate(R.layout.item_row_leave_balance_dashboard,parent,false)
        // The newest holder is also kept in viewholder, which is overwritten on every inflation.
        viewholder=ViewHolderBalance(view)
        dbHelper=InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int {
        return LeaveList.size
    }

    override fun onBindViewHolder(holder: ViewHolderBalance, position: Int) {
        // Values are passed straight to setText with no formatting. total fills the eligible
        // column, total_taken the availed column and total_remaining the balance column.
        holder.tv_type.setText(LeaveList.get(position).code)
        holder.tv_tot_eligible.setText(LeaveList.get(position).total)
        holder.tv_tot_availed.setText(LeaveList.get(position).total_taken)
        holder.tv_tot_balance.setText(LeaveList.get(position).total_remaining)

    }
}
