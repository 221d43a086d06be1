/*
 * Shows each contract record as one RecyclerView row with order number and date, contract start
 * and end dates, and status. onCreateViewHolder inflates item_row_contract_details into a
 * ViewHolderContract and reassigns dbHelper and viewholder. onBindViewHolder then copies the five
 * fields of the record at the position into that holder's views.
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

class ContractualDetailsRecyclerAdapter (val context : Context, private val itemList: List<dataclassobject.Contractdata>) :
    RecyclerView.Adapter<ViewHolderContract>() {

    lateinit var dbHelper: DatabaseHelper
    lateinit var viewholder: ViewHolderContract
    lateinit var alert: AlertDialog
    lateinit var builder: AlertDialog.Builder

    var userType : String = ""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderContract {
        val view = LayoutInflater.from(context).inflate(R.layout.item_row_contract_details, parent, false)
        // Overwritten on every creation, so this field ends up holding only the last holder made.
        viewholder = ViewHolderContract(view)
        dbHelper = InitializeDatabase.getDB(context)
        return viewholder
    }

    /**
     * Row count follows the itemList size. Bind positions always fall in 0 until this value.
     */
    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolderContract, position: Int) {
        // Dates are shown exactly as stored in the record; no parsing or formatting happens here.
        holder.tv_vide_order_number.text = itemList.get(position).vide_order_number
        holder.tv_vide_order_date.text = itemList.get(position).vide_order_date
        holder.contract_start_date.text = itemList.get(position).contract_start_date
        holder.contract_end_date.text = itemList.get(position).contract_end_date
        holder.tv_status1.text = itemList.get(position).status
    }
}
