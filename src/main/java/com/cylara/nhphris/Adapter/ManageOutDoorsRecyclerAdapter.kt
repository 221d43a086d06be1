/*
 * Builds the out-duty menu: each row takes its title and icon from two parallel lists, and a tap
 * opens either the out-duty request screen or the out-duty history screen. onCreateViewHolder
 * inflates the shared panel row and fetches a DatabaseHelper. onBindViewHolder then fills the row
 * and installs the click handler, while getItemCount limits positions to the size of the title
 * list.
 */
package com.cylara.nhphris.Adapter

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.Activity.SubPanel.OutDoorEntryActivity
import com.cylara.nhphris.Activity.SubPanel.OutDoorViewActivity
import com.cylara.nhphris.R
import com.cylara.nhphris.database.DatabaseHelper
import com.cylara.nhphris.database.InitializeDatabase

/**
 * topicList holds the out-duty menu titles and topicListImage the drawable ids for the same index.
 * The icon list must be at least as long as the title list, because each bound position reads
 * both.
 */
class ManageOutDoorsRecyclerAdapter(val context: Context, private val topicList: List<String>, private val topicListImage: List<Int>) : RecyclerView.Adapter<ViewHolderOutdoor>() {
    lateinit var viewholder: ViewHolderOutdoor
    var userType = ""
     lateinit var dbHelper: DatabaseHelper
     lateinit var builder: AlertDialog.Builder
    lateinit var alert: AlertDialog
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderOutdoor {
        val v =  LayoutInflater.from(context).inflate(R.layout.item_row_panel_activity,parent,false)
        viewholder = ViewHolderOutdoor(v)
        dbHelper = InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int {
        return topicList.size
    }

    override fun onBindViewHolder(holder: ViewHolderOutdoor, position: Int) {
      holder.tv_title.text = topicList[position].toString()
      holder.iv_topic_icon.background = ContextCompat.getDrawable(context,topicListImage[position])

        // The handler is reinstalled on every bind and reads the title through the position
        // captured at that bind. It replaces the listener left from the holder's previous row.
        holder.lv_topicmain.setOnClickListener {
            // Matching is exact against string resources, so a title equal to neither resource
            // makes the tap do nothing.
            if(topicList[position] == context.getString(R.string.request_outduty_text)){
                val intent = Intent(context, OutDoorEntryActivity::class.java)
                // Without a new-task flag, context should be an Activity for startActivity to
                // succeed.
                context.startActivity(intent)
            }else if(topicList[position] == context.getString(R.string.previous_outduty_text)){
                val intent = Intent(context, OutDoorViewActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

}
