/*
 * Turns two parallel lists, labels and icon resource ids, into a menu of tappable panel rows that
 * open other screens. Creating a holder inflates the panel row layout and fetches a database
 * helper. Binding sets the label and icon for that position and attaches a click listener. The
 * listener compares the row's label with two string resources and starts either the entry screen
 * or the view screen. A label that matches neither does nothing when tapped.
 */
package com.cylara.nhphris.Adapter

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.Activity.SubPanel.ServiceRequestEntryActivity
import com.cylara.nhphris.Activity.SubPanel.ServiceRequestViewActivity
import com.cylara.nhphris.R
import com.cylara.nhphris.database.DatabaseHelper
import com.cylara.nhphris.database.InitializeDatabase

/**
 * Shows one tappable panel row per label. topicListImage is indexed in step with topicList, so it
 * needs at least as many entries.
 */
class ManageServiceRequestRecyclerAdapter(
    val context: Context,
    private val topicList: List<String>,
    private val topicListImage: List<Int>
) : RecyclerView.Adapter<ViewHolderServiceRequest>() {

    /**
     * Overwritten by every onCreateViewHolder call, so it refers only to the most recently created
     * holder.
     */
    lateinit var viewholder: ViewHolderServiceRequest
    lateinit var dbHelper: DatabaseHelper
    lateinit var builder: AlertDialog.Builder
    lateinit var alert: AlertDialog
    var userType = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderServiceRequest {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_row_panel_activity, parent, false)
        viewholder = ViewHolderServiceRequest(view)
        // Fetched again for each holder created, so the field ends up holding whatever the latest
        // call returned.
        dbHelper = InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int {
        // The row count follows topicList only, so topicListImage entries past that size are never
        // read.
        return topicList.size
    }

    override fun onBindViewHolder(holder: ViewHolderServiceRequest, position: Int) {
        holder.tv_title.text = topicList[position].toString()
        // The icon is set as the view background, not as an image source, and getDrawable throws
        // if the id is not a valid drawable resource.
        holder.iv_topic_icon.background =
            ContextCompat.getDrawable(context, topicListImage[position])
        holder.lv_topicmain.setOnClickListener {
             // Matching is on the displayed text against the localized resource, using the
             // position captured when this row was bound.
             if (topicList[position] == context.getString(R.string.apply_request)) {
                // The activity starts from the adapter's context with no extras attached.
                val i:Intent = Intent(context, ServiceRequestEntryActivity::class.java)
                context.startActivity(i)


        } else if (topicList[position] == context.getString(R.string.service_request)) {
                 val i:Intent = Intent(context, ServiceRequestViewActivity::class.java)
                 context.startActivity(i)

        }
    }

}

}
