/*
 * Shows each disciplinary record as one RecyclerView row giving the reason, order date and action
 * taken. Creating a holder inflates item_row_disciplinary_info and reassigns dbHelper and
 * viewholder, while binding reads only itemList at the given position.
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

class DisciplinaryInfoRecyclerAdapter (val context : Context, private val itemList: List<dataclassobject.Disciplinarydata>) : RecyclerView.Adapter<ViewHolderDisciplinaryInfo>() {
    lateinit var dbHelper : DatabaseHelper
    lateinit var viewholder : ViewHolderDisciplinaryInfo
    lateinit var alert : AlertDialog
    lateinit var builder : AlertDialog.Builder
    var userType : String = ""
    override fun onCreateViewHolder(parent: ViewGroup,viewType: Int): ViewHolderDisciplinaryInfo {
        val view = LayoutInflater.from(context).inflate(R.layout.item_row_disciplinary_info,parent,false)
        viewholder = ViewHolderDisciplinaryInfo(view)
        // Fetched again for each new holder; being lateinit, reading dbHelper before the first
        // holder is created throws.
        dbHelper  = InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolderDisciplinaryInfo, position: Int) {

        // Three views are set per bind; with an itemList of two records, positions 0 and 1 are
        // bound and no others.
        holder.tv_reason.text = itemList.get(position).reason
        holder.tv_orderdate.text = itemList.get(position).order_date
        holder.tv_action_taken.text = itemList.get(position).action_taken

    }
}
