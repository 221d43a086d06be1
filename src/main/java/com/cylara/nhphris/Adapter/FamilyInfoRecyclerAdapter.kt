/*
 * Lists family members in a RecyclerView. Each new row inflates item_row_family_info into a
 * ViewHolderFamilyInfo, and each bind writes the entry's relation, name, date of birth and
 * dependent value into that holder's text views. Creating a holder also records it in viewholder
 * and reassigns dbHelper from InitializeDatabase.getDB.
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

class FamilyInfoRecyclerAdapter(val context: Context, private val itemList: List<dataclassobject.Familydata>) :
    RecyclerView.Adapter<ViewHolderFamilyInfo>() {


    lateinit var builder: AlertDialog.Builder
    lateinit var alert: AlertDialog
    lateinit var dbHelper: DatabaseHelper
    lateinit var viewholder: ViewHolderFamilyInfo
    var userType: String = ""


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderFamilyInfo {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_row_family_info, parent, false)

        // Because this is reassigned for every created holder, it tracks the newest row, not any
        // given position.
        viewholder = ViewHolderFamilyInfo(view)
        dbHelper = InitializeDatabase.getDB(context)

        return viewholder
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolderFamilyInfo, position: Int) {
        // Only the relation carries a label, for example "Relation: Father". A recycled holder
        // keeps old text, so all four views are set on every bind.
        holder.tv_relation.text = "Relation: " + itemList.get(position).relation_name
        holder.tv_name.text = itemList.get(position).member_name
        holder.tv_dob.text = itemList.get(position).dob
        holder.tv_dependent.text = itemList.get(position).is_dependent

    }
}
