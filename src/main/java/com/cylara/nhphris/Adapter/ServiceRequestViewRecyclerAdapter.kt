/*
 * Binds each service request's type, creation date, description and status as plain text into an
 * inflated item_row_service_request row. onCreateViewHolder inflates the row, wraps it in a holder
 * and fetches the database helper. onBindViewHolder then copies the four fields for the requested
 * position. The row count is the list size, so an empty list shows no rows.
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
 * One row per service request, shown in the order of serviceRequestList; the list is read as given and
 * never sorted or filtered here.
 */
class ServiceRequestViewRecyclerAdapter (val context: Context, private val serviceRequestList: List<dataclassobject.ServiceRequestViewdata>) : RecyclerView.Adapter<ViewHolderServiceRequestView>() {
    var userType: String = ""
    /**
     * Holds only the most recently created holder, because each call to onCreateViewHolder
     * overwrites it.
     */
    lateinit var viewholder: ViewHolderServiceRequestView
    lateinit var builder: AlertDialog.Builder
    lateinit var alert: AlertDialog
    lateinit var dbHelper: DatabaseHelper
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderServiceRequestView {
        var view: View = LayoutInflater.from(context).inflate(R.layout.item_row_service_request, parent, false)
        viewholder = ViewHolderServiceRequestView(view)
        dbHelper = InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int {
        return serviceRequestList.size
    }

    override fun onBindViewHolder(holder: ViewHolderServiceRequestView, position: Int) {
        // Each value is assigned exactly as stored; created_at gets no date formatting here.
        holder.tv_servicetype.text = serviceRequestList[position].service_type
        holder.tv_created_date.text = serviceRequestList[position].created_at
        holder.tv_description.text  = serviceRequestList[position].description
        holder.tv_status.text  = serviceRequestList[position].status

    }
}
