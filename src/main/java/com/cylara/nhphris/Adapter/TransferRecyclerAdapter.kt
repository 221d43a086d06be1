/*
 * Fills each transfer row with a Transferdata record's date, order number, order date, office
 * level, district, facility type and facility name. onCreateViewHolder inflates
 * item_row_transfer_details and fetches the database helper. onBindViewHolder writes the fields
 * for one position. Only the date line is composed; all other fields are copied unchanged.
 */
package com.cylara.nhphris.Adapter

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.DataModel.dataclassobject
import com.cylara.nhphris.R
import com.cylara.nhphris.database.DatabaseHelper
import com.cylara.nhphris.database.InitializeDatabase

/**
 * One row per transfer record, in the order of itemList, without sorting or filtering.
 */
class TransferRecyclerAdapter(val context: Context, private val itemList: List<dataclassobject.Transferdata>) : RecyclerView.Adapter<ViewHolderTransfer>() {
    var userType: String = ""
    /**
     * Holds only the latest holder created, since each onCreateViewHolder call overwrites it.
     */
    lateinit var viewholder: ViewHolderTransfer
    lateinit var builder: AlertDialog.Builder
    lateinit var alert: AlertDialog
    lateinit var dbHelper: DatabaseHelper
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderTransfer {
        var view: View = LayoutInflater.from(context).inflate(R.layout.item_row_transfer_details, parent, false)
        viewholder = ViewHolderTransfer(view)
        dbHelper = InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolderTransfer, position: Int) {
        // Builds a labelled line with no space after the colon. For example, transfer_heading
        // "Relieving" and transfer_date "D" give "Date Of Relieving:D".
        holder.tv_transfer_date.text = "Date Of "+itemList[position].transfer_heading+":"+itemList[position].transfer_date
        // The order number and order date are shown without labels, so any label must come from
        // the row layout.
        holder.tv_vide_order_number.text = itemList[position].vide_order_number
        holder.tv_vide_order_date.text  = itemList[position].vide_order_date
        holder.tv_office_level.text = itemList[position].office_level
        holder.tv_district.text = itemList[position].district_name
        holder.tv_facility_type.text = itemList[position].facility_type
        holder.tv_facility_name.text = itemList[position].facility_name
    }
}
