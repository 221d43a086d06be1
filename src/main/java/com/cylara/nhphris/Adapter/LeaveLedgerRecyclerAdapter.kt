/*
 * Lists a leave ledger. Each LeaveLedgerdata record fills one item_row_leave_ledger row with its
 * year, leave type name and the brought forward, accrued, consumed, applied and balance values.
 * RecyclerView creates and binds the rows on demand from the list given at construction, and the
 * list size sets the row count.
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

class LeaveLedgerRecyclerAdapter(val context: Context, private val itemList: List<dataclassobject.LeaveLedgerdata>):RecyclerView.Adapter<ViewHolderLeaveLedger> (){
    lateinit var viewholder:ViewHolderLeaveLedger
    lateinit var dbHelper: DatabaseHelper
    lateinit var builder: AlertDialog.Builder
    lateinit var alert:AlertDialog
    var userType:String=""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderLeaveLedger {
        val view=LayoutInflater.from(context).inflate(R.layout.item_row_leave_ledger,parent,false)
        // Each inflation overwrites viewholder with its new holder. RecyclerView works with the
        // returned value.
        viewholder=ViewHolderLeaveLedger(view)
        dbHelper=InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolderLeaveLedger, position: Int) {

        // Only the year gets a label, "Year: " joined in front of it. The other values are shown
        // exactly as the record holds them.
        holder.tv_year.setText("Year: "+itemList.get(position).year)
        holder.tv_brought_forwarded_value.setText(itemList.get(position).brought_forwarded_value)
        holder.tv_accrued_value.setText(itemList.get(position).accrued_value)
        holder.tv_consumed_value.setText(itemList.get(position).consumed_value)
        // The applied value goes to tv_applied_value1, the id this holder exposes for that column.
        holder.tv_applied_value1.setText(itemList.get(position).applied_value)
        holder.tv_balance.setText(itemList.get(position).balance)
        // The leave type name is set last, but its place on screen comes from the layout, not from
        // this order.
        holder.tv_leave_typeval.setText(itemList.get(position).leave_type_name)



    }
}
