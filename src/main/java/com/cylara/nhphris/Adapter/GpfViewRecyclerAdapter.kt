/*
 * Shows GPF withdrawal applications in a RecyclerView. onCreateViewHolder inflates
 * item_row_gpf_view into a ViewHolderViewGpf, and onBindViewHolder fills seven text views from the
 * gpfList entry at that position. Row creation also stores the holder in viewholder and fetches
 * dbHelper through InitializeDatabase.getDB.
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

class GpfViewRecyclerAdapter(val context: Context, private val gpfList: List<dataclassobject.GpfViewdata>) :
    RecyclerView.Adapter<ViewHolderViewGpf>() {


    lateinit var builder: AlertDialog.Builder
    lateinit var alert: AlertDialog
    lateinit var dbHelper: DatabaseHelper
    lateinit var viewholder: ViewHolderViewGpf
    var userType: String = ""


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderViewGpf {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_row_gpf_view, parent, false)

        // This field holds only the latest holder, since each new row replaces it.
        viewholder = ViewHolderViewGpf(view)
        dbHelper = InitializeDatabase.getDB(context)

        return viewholder
    }

    override fun getItemCount(): Int {
        // The row count follows gpfList.size when RecyclerView queries it. An empty list shows no
        // rows and creates no holders.
        return gpfList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolderViewGpf, position: Int) {
        // All seven views are written on each bind, because a reused holder still shows the
        // previous entry's text until it is overwritten.
        holder.tv_withdrawal_amount.text = gpfList.get(position).withdrawal_amount
        holder.tv_district.text = gpfList.get(position).district_name
        // The at_office value is displayed in the view named tv_level.
        holder.tv_level.text = gpfList.get(position).at_office
        holder.tv_status.text = gpfList.get(position).status
        holder.tv_submittedOn.text = gpfList.get(position).created_at
        holder.tv_updatedOn.text = gpfList.get(position).updated_at
        // Only application_number gets a prefix, so 1234 is shown as "Application No: 1234".
        holder.tv_applicationno.text = "Application No: " + gpfList.get(position).application_number


    }
}
