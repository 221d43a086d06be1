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
 * Read-only list of outdoor entries. The row count always equals LeaveList.size, so an empty list
 * shows no rows.
 */
class OutdoorViewRecyclerAdapter(val context: Context, private val LeaveList: List<dataclassobject.OutdoorViewdata>) : RecyclerView.Adapter<ViewHolderOutdoor1>(){

    lateinit var viewholder: ViewHolderOutdoor1
    lateinit var dbHelper: DatabaseHelper
    lateinit var builder: AlertDialog.Builder
    lateinit var alert: AlertDialog
    var userType = ""

    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderOutdoor1 {
        val view = LayoutInflater.from(context).inflate(R.layout.item_row_outdoor_view,parent,false)
        viewholder = ViewHolderOutdoor1(view)
        dbHelper = InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int {
        return LeaveList.size
    }
    
    /**
     * Every field is set on each bind because a recycled holder would otherwise keep another
     * entry's text.
     */
    override fun onBindViewHolder(holder: ViewHolderOutdoor1, position: Int) {
        holder.tv_from_date.setText(LeaveList[position].from_date)
        holder.tv_to_date.setText(LeaveList[position].to_date)
        holder.tv_reason.setText(LeaveList[position].reason)
        holder.tv_remark.setText(LeaveList[position].remark)
        holder.tv_status.setText(LeaveList[position].status)
        holder.tv_submittedOn.setText(LeaveList[position].created_at)
        holder.tv_updatedOn.setText(LeaveList[position].updated_at)
        // For example, application_number 12 displays as "Application No: 12".
        holder.tv_applicationno.setText("Application No: "+LeaveList[position].application_number)

    }

}
