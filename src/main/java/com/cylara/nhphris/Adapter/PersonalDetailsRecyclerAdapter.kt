/*
 * Shows profile records, one row for each entry in itemList, with fourteen personal fields
 * covering family, category, home location, identity and contact details. Creating a holder
 * inflates the personal-details row layout and fetches a database helper. Binding copies each
 * field of the record at that position into the text view of the same name, with no formatting.
 * Rows have no click handling.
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

/**
 * The row count equals itemList.size, so an empty list shows no rows and a single profile shows
 * one.
 */
class PersonalDetailsRecyclerAdapter(val context: Context, private val itemList: List<dataclassobject.Profiledata>) : RecyclerView.Adapter<ViewHolderProfileDtl>() {

    /**
     * Reassigned each time a holder is created, so it refers only to the most recent one.
     */
    lateinit var viewholder: ViewHolderProfileDtl
    lateinit var dbHelper: DatabaseHelper
    lateinit var builder: AlertDialog.Builder
    lateinit var alert: AlertDialog
    var userType = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderProfileDtl {
        val view = LayoutInflater.from(context).inflate(R.layout.item_row_personal_details,parent,false)
        viewholder = ViewHolderProfileDtl(view)
        dbHelper = InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Each text view is filled from the record field of the same name. A new model field appears
     * only if the holder has a view for it and a matching line is added here.
     */
    override fun onBindViewHolder(holder: ViewHolderProfileDtl, position: Int) {
        holder.tv_fathername.setText(itemList[position].father_name)
        holder.tv_marital_status.setText(itemList[position].marital_status)
        holder.tv_cast_category.setText(itemList[position].cast_category)
        holder.tv_identification_mark.setText(itemList[position].identification_mark)
        holder.tv_tribe_category.setText(itemList[position].tribe_category)
        holder.tv_tribe.setText(itemList[position].tribe)
        holder.tv_home_state.setText(itemList[position].home_state)
        holder.tv_home_district.setText(itemList[position].home_district)
        holder.tv_ltc_home_town.setText(itemList[position].ltc_home_town)
        holder.tv_nearest_railway_station.setText(itemList[position].nearest_railway_station)
        holder.tv_aadhaar_number.setText(itemList[position].aadhaar_number)
        holder.tv_alternate_mobile_number.setText(itemList[position].alternate_mobile_number)
        holder.tv_backward_type.setText(itemList[position].backward_type)
        holder.tv_religion.setText(itemList[position].religion)

    }

}
