/*
 * Shows Contract_detail records in a RecyclerView, one item_row_initial_contract_details row each,
 * binding the contract start and end dates and the vide order number and date as text. Holders are
 * created in onCreateViewHolder and filled by position in onBindViewHolder.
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

class Initial_contract_Adapter(val context: Context, private val itemList: List<dataclassobject.Contract_detail>) :
    RecyclerView.Adapter<ViewHolderInitialContract>(){

    lateinit var viewholder: ViewHolderInitialContract
    var userType = ""
    lateinit var alert: AlertDialog

    lateinit var builder: AlertDialog.Builder
    lateinit var dbHelper: DatabaseHelper

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderInitialContract {
        var view = LayoutInflater.from(context).inflate(R.layout.item_row_initial_contract_details, parent, false)
        // The field always holds the latest holder created, which may differ from the one later
        // passed to onBindViewHolder.
        viewholder = ViewHolderInitialContract(view)
        dbHelper = InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolderInitialContract, position: Int) {

        // All four views are set on each bind, so a reused row never keeps another record's
        // values.
        holder.tv_contract_start_date.text=itemList[position].contract_start_date
        holder.tv_contract_end_date.text= itemList[position].contract_end_date
        holder.tv_vide_order_number.text= itemList[position].vide_order_number
        holder.tv_vide_order_date.text= itemList[position].vide_order_date

    }
}
