/*
 * Shows one read-only row per outdoor record, with its from and to dates, reason, remark, status,
 * submission and update times, and application number. Creating a holder inflates the outdoor row
 * layout and fetches a database helper. Binding copies each field of the record at that position
 * into its matching text view. No click listeners are set, so the rows only display data.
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

/**
 * Read-only list of outdoor entries. The row count always equals outdoorList.size, so an empty list
 * shows no rows.
 */
class OutdoorViewRecyclerAdapter(val context: Context, private val outdoorList: List<dataclassobject.OutdoorViewdata>) : RecyclerView.Adapter<ViewHolderOutdoorView>(){

    /**
     * Overwritten by every onCreateViewHolder call, so it tracks only the latest created holder.
     */
    lateinit var viewholder: ViewHolderOutdoorView
    lateinit var dbHelper: DatabaseHelper
    lateinit var builder: AlertDialog.Builder
    lateinit var alert: AlertDialog
    var userType = ""

    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderOutdoorView {
        val view = LayoutInflater.from(context).inflate(R.layout.item_row_outdoor_view,parent,false)
        viewholder = ViewHolderOutdoorView(view)
        dbHelper = InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int {
        return outdoorList.size
    }
    
    override fun onBindViewHolder(holder: ViewHolderOutdoorView, position: Int) {
        // Each value is passed to setText as it comes from the record, with no date formatting or
        // reordering.
        holder.tv_from_date.setText(outdoorList[position].from_date)
        holder.tv_to_date.setText(outdoorList[position].to_date)
        holder.tv_reason.setText(outdoorList[position].reason)
        holder.tv_remark.setText(outdoorList[position].remark)
        holder.tv_status.setText(outdoorList[position].status)
        holder.tv_submittedOn.setText(outdoorList[position].created_at)
        holder.tv_updatedOn.setText(outdoorList[position].updated_at)
        // This is the only field that gets a prefix: an application_number of 42 shows as
        // "Application No: 42".
        holder.tv_applicationno.setText("Application No: "+outdoorList[position].application_number)

    }

}
