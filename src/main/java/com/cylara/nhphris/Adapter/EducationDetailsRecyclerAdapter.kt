/*
 * Shows education records in a RecyclerView. onCreateViewHolder inflates
 * item_row_education_details into a ViewHolderEducationDtl, and onBindViewHolder copies nine text
 * fields of the entry at the given position into that holder. Each holder creation also overwrites
 * viewholder and dbHelper, so neither is set until RecyclerView asks for its first row.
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
 * Binds each entry of itemList to one item_row_education_details row. The list is kept as passed,
 * so later changes to it show only after the adapter is notified.
 */
class EducationDetailsRecyclerAdapter(val context: Context, private val itemList: List<dataclassobject.Educationdata>) :
    RecyclerView.Adapter<ViewHolderEducationDtl>() {


    lateinit var builder: AlertDialog.Builder
    lateinit var alert: AlertDialog
    lateinit var dbHelper: DatabaseHelper
    lateinit var viewholder: ViewHolderEducationDtl
    var userType: String = ""


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderEducationDtl {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_row_education_details, parent, false)

        // This field is overwritten on every call, so it refers to the most recently created
        // holder rather than to the holder for any particular position.
        viewholder = ViewHolderEducationDtl(view)
        // This runs once per created holder rather than once per bind, so dbHelper is reassigned
        // each time RecyclerView needs a new row view.
        dbHelper = InitializeDatabase.getDB(context)

        return viewholder
    }

    override fun getItemCount(): Int {
        // An empty list yields zero rows. In that case onCreateViewHolder is never called, and
        // dbHelper and viewholder stay uninitialized.
        return itemList.size

    }

    /**
     * This suppresses the lint warning about passing a concatenated literal to setText.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolderEducationDtl, position: Int) {

        // Only the qualification level gets a label, so a level of "Graduate" shows as
        // "Qualification: Graduate" and the other eight fields are shown as stored.
        holder.tv_qualification_level.text = "Qualification: " + itemList.get(position).qualification_level
        holder.tv_qualification.text = itemList.get(position).qualification
        holder.tv_specialization.text = itemList.get(position).specialization
        holder.tv_certification_type.text = itemList.get(position).certification_type
        holder.tv_subjects.text = itemList.get(position).subjects
        holder.tv_board_university.text = itemList.get(position).board_university
        holder.tv_passing_year.text = itemList.get(position).passing_year
        holder.tv_percentage_of_marks.text = itemList.get(position).percentage_of_marks
        holder.tv_grade.text = itemList.get(position).grade
    }
}
