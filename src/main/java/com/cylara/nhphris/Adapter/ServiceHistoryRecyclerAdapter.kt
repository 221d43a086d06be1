/*
 * Displays a list of service history records. onCreateViewHolder inflates
 * item_row_service_history_details and sets dbHelper, and onBindViewHolder copies four fields of
 * the entry at the bound position into the row's text views.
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
 * Shows one row per Servicedata entry of itemList.
 */
class ServiceHistoryRecyclerAdapter(
    val context: Context,
    private val itemList: MutableList<dataclassobject.Servicedata>
) :
    RecyclerView.Adapter<ViewHolderServiceHistory>() {
    /**
     * Holds only the latest holder made by onCreateViewHolder, not any particular row.
     */
    lateinit var viewholder: ViewHolderServiceHistory
    var userType: String = ""
    /**
     * Assigned on each holder creation, so it is uninitialized until the first row is created.
     */
    lateinit var dbHelper: DatabaseHelper
    lateinit var builder: AlertDialog.Builder
    lateinit var alert: AlertDialog
    /**
     * The view is inflated with attachToRoot false because RecyclerView adds the row to parent
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderServiceHistory {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_row_service_history_details, parent, false)
        viewholder = ViewHolderServiceHistory(view)
        dbHelper = InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(holder: ViewHolderServiceHistory, position: Int) {

        // Only the service case gets a label prefix, while order number, order date and facility
        // type are shown as raw values.
        holder.tv_service_case.setText("Service Case: "+itemList[position].service_case)
        holder.tv_order_number.setText(itemList[position].order_number)
        holder.tv_order_date.setText(itemList[position].order_date)
        holder.tv_facility_type.setText(itemList[position].facility_type)


    }


}
