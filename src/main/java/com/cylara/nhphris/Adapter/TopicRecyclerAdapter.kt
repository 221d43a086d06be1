/*
 * Shows a list of menu topics, each with a title and an icon, and opens the matching panel screen
 * when a topic is tapped. onCreateViewHolder inflates item_row_topic and fetches the database
 * helper. onBindViewHolder sets the title and icon for a position and attaches a click listener.
 * The listener plays a press animation, then compares the topic text with resource strings to
 * choose which activity to start.
 */
package com.cylara.nhphris.Adapter

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.Activity.Panel.GpfPanelActivity
import com.cylara.nhphris.Activity.Panel.LeavePanelActivity
import com.cylara.nhphris.Activity.Panel.OutDoorDutiesPanelActivity
import com.cylara.nhphris.Activity.Panel.ProfilePanelActivity
import com.cylara.nhphris.Activity.Panel.ServiceRequestPanelActivity
import com.cylara.nhphris.R
import com.cylara.nhphris.database.DatabaseHelper
import com.cylara.nhphris.database.InitializeDatabase

/**
 * topicList and topicListIcon are read by the same index. topicListIcon needs at least as many
 * entries as topicList, in matching order, or binding a row throws IndexOutOfBoundsException.
 */
class TopicRecyclerAdapter(
    val context: Context,
    private val topicList: List<String>,
    private val topicListIcon: List<Int>
) : RecyclerView.Adapter<ViewHolderTopic>() {
    var userType: String = ""
    /**
     * Holds only the most recently created holder, because every onCreateViewHolder call replaces
     * it.
     */
    lateinit var viewholder: ViewHolderTopic
    lateinit var builder: AlertDialog.Builder
    lateinit var alert: AlertDialog
    lateinit var dbHelper: DatabaseHelper
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderTopic {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_row_topic, parent, false)
        viewholder = ViewHolderTopic(view)
        // This is reassigned on every holder creation. Because it is lateinit, reading it before
        // the first onCreateViewHolder throws UninitializedPropertyAccessException.
        dbHelper = InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int {
        return topicList.size
    }

    override fun onBindViewHolder(holder: ViewHolderTopic, i: Int) {
        holder.tv_title.text = topicList[i].toString()
        // The icon is set as the view's background rather than its image content, so it is
        // stretched to the view's bounds.
        holder.iv_topic_icon.background =
            ContextCompat.getDrawable(context, topicListIcon[i])

        // The listener captures index i as it was when bound. A recycled holder is rebound, which
        // replaces this listener, so a tap acts on the topic currently shown.
        holder.lv_topicmain.setOnClickListener {
            holder.lv_topicmain.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.custom_button_effect
                )
            )
            // Routing matches by displayed text, not by position, so each title must equal one of
            // these resource strings exactly, and equals is case-sensitive. For example, a topic
            // equal to getString(R.string.manage_gpf) opens GpfPanelActivity. A title that matches
            // none of them only plays the animation.
            if (topicList[i].equals(context.getString(R.string.manage_profile_text))) {
                // Each start uses the adapter's context without FLAG_ACTIVITY_NEW_TASK, so that
                // context needs to be an Activity.
                val intent = Intent(context, ProfilePanelActivity::class.java)
                context.startActivity(intent)
            } else if (topicList[i].equals(context.getString(R.string.manage_leaves))) {
                val intent = Intent(context, LeavePanelActivity::class.java)
                context.startActivity(intent)
            } else if (topicList[i].equals(context.getString(R.string.manage_out_duties))) {
                val intent = Intent(context, OutDoorDutiesPanelActivity::class.java)
                context.startActivity(intent)
            } else if (topicList[i].equals(context.getString(R.string.manage_gpf))) {
                val intent = Intent(context, GpfPanelActivity::class.java)
                context.startActivity(intent)
            } else if (topicList[i].equals(context.getString(R.string.service_requests))) {
                val intent = Intent(context, ServiceRequestPanelActivity::class.java)
                context.startActivity(intent)
            }
        }
    }
}
