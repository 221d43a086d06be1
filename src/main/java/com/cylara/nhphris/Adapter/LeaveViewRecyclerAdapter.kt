/*
 * Shows one leave application per row, copying each field of a Leavesdata item into the row's text
 * views and tinting the status label by its value. RecyclerView calls onCreateViewHolder to
 * inflate rows, which also fetches a DatabaseHelper. It then calls onBindViewHolder to fill a row
 * for a given index, and getItemCount bounds those indices by the list size.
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

class LeaveViewRecyclerAdapter(val context: Context, private val LeaveList: List<dataclassobject.Leavesdata>) : RecyclerView.Adapter<ViewHolderViewLeave>() {
    /**
     * Holds only the most recently created holder, because each onCreateViewHolder call replaces
     * it.
     */
    lateinit var viewholder: ViewHolderViewLeave
    var userType = ""
     lateinit var dbHelper: DatabaseHelper
     lateinit var builder: AlertDialog.Builder
    lateinit var alert: AlertDialog
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderViewLeave {
        val v =  LayoutInflater.from(context).inflate(R.layout.item_row_view_leaves_details,parent,false)
        viewholder = ViewHolderViewLeave(v)
        // dbHelper is assigned here rather than at construction, so it stays uninitialized until
        // the first row is created.
        dbHelper = InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int {
        return LeaveList.size
    }

    override fun onBindViewHolder(holder: ViewHolderViewLeave, position: Int) {
      holder.tv_leave_type.text = LeaveList[position].leave_type
      holder.tv_duration.text = LeaveList[position].duration
      // Only this field gets a label prefix; the other fields are shown exactly as stored.
      holder.tv_applicationno.text = "Application No:"+LeaveList[position].application_number
      holder.tv_from_date.text = LeaveList[position].from_date
      holder.tv_to_date.text = LeaveList[position].to_date
      holder.tv_applied_date.text = LeaveList[position].created_at
      holder.tv_reason.text = LeaveList[position].reason
      holder.tv_status.text = LeaveList[position].status
        // Status matching is exact and case-sensitive, so a value other than Pending, Rejected or
        // Approved leaves the label's background as it was.
        if (LeaveList[position].status == "Pending"){
            holder.tv_status.setBackgroundColor(context.resources.getColor(R.color.cancel_color))
        }

        if (LeaveList[position].status == "Rejected"){
            holder.tv_status.setBackgroundColor(context.resources.getColor(R.color.red_btn_bg_color))
        }

        if (LeaveList[position].status == "Approved"){
            holder.tv_status.setBackgroundColor(context.resources.getColor(R.color.complete_color))
        }
      holder.tv_location.text = LeaveList[position].location
      holder.tv_year.text = LeaveList[position].year



    }
}
