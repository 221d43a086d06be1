/*
 * Builds the leave menu from parallel title and icon lists and sends a tapped row to the leave
 * entry or leave history screen. Rows are inflated from the shared panel layout. Routing depends
 * on the title exactly equalling a string resource, so a translated or edited title stops a row
 * from reacting.
 */
package com.cylara.nhphris.Adapter

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.Activity.SubPanel.LeaveEntryActivity
import com.cylara.nhphris.Activity.SubPanel.LeaveViewActivity
import com.cylara.nhphris.R
import com.cylara.nhphris.database.DatabaseHelper
import com.cylara.nhphris.database.InitializeDatabase

/**
 * LeaveListIcon must be at least as long as LeaveList, because every bound position reads the same
 * index from both lists.
 */
class ManageLeaveRecyclerAdapter(val context: Context, private val LeaveList: List<String>, private val LeaveListIcon: List<Int>) : RecyclerView.Adapter<ViewHolderLeave>() {
    lateinit var viewholder: ViewHolderLeave
    var userType = ""
     lateinit var dbHelper: DatabaseHelper
     lateinit var builder: AlertDialog.Builder
    lateinit var alert: AlertDialog
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderLeave {
        val v =  LayoutInflater.from(context).inflate(R.layout.item_row_panel_activity,parent,false)
        viewholder = ViewHolderLeave(v)
        dbHelper = InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int {
        return LeaveList.size
    }

    override fun onBindViewHolder(holder: ViewHolderLeave, position: Int) {
      holder.tv_title.text = LeaveList[position].toString()
      holder.iv_topic_icon.background = ContextCompat.getDrawable(context,LeaveListIcon[position])

        holder.lv_topicmain.setOnClickListener {
            // Both checks use exact equality, so a title that matches neither resource makes the
            // tap do nothing.
            if(LeaveList[position] == context.getString(R.string.leave_request_text)){
                val intent = Intent(context, LeaveEntryActivity::class.java)
                // No new-task flag is set, so context should be an Activity.
                context.startActivity(intent)
            }else if(LeaveList[position] == context.getString(R.string.view_leave_text)){
                val intent = Intent(context, LeaveViewActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

}
