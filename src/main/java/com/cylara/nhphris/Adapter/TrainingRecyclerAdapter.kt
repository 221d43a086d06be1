/*
 * Fills each training card with seven values from a Trainingdata record: name, type, institute,
 * start and end dates, grade and number of days. onCreateViewHolder inflates
 * item_row_training_details and fetches the database helper. onBindViewHolder copies the fields
 * for one position as text.
 */
package com.cylara.nhphris.Adapter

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
 * One card per training record, in the order of itemList. The adapter neither sorts nor filters
 * the list.
 */
class TrainingRecyclerAdapter(val context: Context, private val itemList: List<dataclassobject.Trainingdata>) : RecyclerView.Adapter<ViewHolderTraining>() {
    var userType: String = ""
    /**
     * Holds only the latest holder created, since each onCreateViewHolder call overwrites it.
     */
    lateinit var viewholder: ViewHolderTraining
    lateinit var builder: AlertDialog.Builder
    lateinit var alert: AlertDialog
    lateinit var dbHelper: DatabaseHelper
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderTraining {
        var view: View = LayoutInflater.from(context).inflate(R.layout.item_row_training_details, parent, false)
        viewholder = ViewHolderTraining(view)
        // This is fetched again for every new holder. Being lateinit, it throws if it is read
        // before the first holder exists.
        dbHelper = InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolderTraining, position: Int) {
        holder.tv_training_name.text = itemList[position].training_name
        holder.tv_training_type.text = itemList[position].training_type
        holder.tv_institute_name.text  = itemList[position].institute_name
        holder.tv_from_date.text = itemList[position].from_date
        holder.tv_to_date.text = itemList[position].to_date
        holder.tv_grade1.text = itemList[position].grade
        // The day count is shown as supplied; it is not derived here from from_date and to_date.
        holder.tv_number_days.text = itemList[position].total_days
    }
}
