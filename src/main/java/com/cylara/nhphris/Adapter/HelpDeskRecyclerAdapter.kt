/*
 * Presents help-desk tickets. onCreateViewHolder inflates the row, wraps it in a
 * ViewHolderHelpline and caches it in viewholder, and onBindViewHolder copies seven ticket fields
 * from the entry at that position. Each holder creation also reassigns dbHelper from
 * InitializeDatabase.getDB, so dbHelper is unset until the first row exists.
 */
package com.cylara.nhphris.Adapter

import android.annotation.SuppressLint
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
 * One item_row_help_desk row per Helplinedata entry. The row count tracks helplineList.size
 * directly.
 */
class HelpDeskRecyclerAdapter(val context: Context, private val helplineList: List<dataclassobject.Helplinedata>) :
    RecyclerView.Adapter<ViewHolderHelpline>() {


    lateinit var builder: AlertDialog.Builder
    lateinit var alert: AlertDialog
    lateinit var dbHelper: DatabaseHelper
    lateinit var viewholder: ViewHolderHelpline
    var userType: String = ""


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHelpline {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_row_help_desk, parent, false)

        // This is overwritten on each creation, so it points at the newest holder, not at the
        // holder bound to a given position.
        viewholder = ViewHolderHelpline(view)
        dbHelper = InitializeDatabase.getDB(context)

        return viewholder
    }

    override fun getItemCount(): Int {
        return helplineList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolderHelpline, position: Int) {
        // The prefix ends in "No.-" with no space, so 1234 is shown as "Application No.-1234". The
        // other six fields are shown unlabeled.
        holder.tv_application_no.text = "Application No.-" + helplineList.get(position).application_number
        holder.tv_application.text = helplineList.get(position).application_name
        holder.tv_issuetype.text = helplineList.get(position).issue_type
        holder.tv_description.text = helplineList.get(position).description
        holder.tv_remark.text = helplineList.get(position).remark
        holder.tv_status.text = helplineList.get(position).status
        // Every view is set on each bind, so a recycled holder never keeps text from its previous
        // ticket.
        holder.tv_lastupdated.text = helplineList.get(position).last_updated

    }
}
