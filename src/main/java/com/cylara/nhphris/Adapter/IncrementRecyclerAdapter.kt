/*
 * Shows a list of Incrementdata records in a RecyclerView, with one item_row_increment_details row
 * per record. onCreateViewHolder inflates a row and wraps it in a ViewHolderIncrement.
 * onBindViewHolder then copies each text field of the record at that position into the holder's
 * text views, and getItemCount limits positions to the list size.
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

class IncrementRecyclerAdapter(val context: Context, private val itemList: List<dataclassobject.Incrementdata>) :
    RecyclerView.Adapter<ViewHolderIncrement>(){

    /**
     * Reassigned on every onCreateViewHolder call, so it holds the most recently created holder,
     * which need not be the one being bound.
     */
    lateinit var viewholder: ViewHolderIncrement
    var userType = ""
    lateinit var alert: AlertDialog

    lateinit var builder: AlertDialog.Builder
    lateinit var dbHelper: DatabaseHelper

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderIncrement {
        var view = LayoutInflater.from(context).inflate(R.layout.item_row_increment_details, parent, false)
        viewholder = ViewHolderIncrement(view)
        // Fetched again for each holder created.
        dbHelper = InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int {
        // Positions passed to onBindViewHolder run from 0 to size minus 1, and an empty list
        // produces no rows.
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolderIncrement, position: Int) {
        // Every view is overwritten on each bind, so a recycled holder shows nothing from its
        // previous row.
        holder.tv_payroll_type.text = itemList[position].payroll_type
        holder.tv_pay_commission.text = itemList[position].pay_commission
        holder.tv_pay_scale.text = itemList[position].pay_scale
        holder.tv_pay_level.text = itemList[position].pay_level
        holder.tv_pay_band.text = itemList[position].pay_band
        holder.tv_last_basic_pay.text = itemList[position].last_basic_pay
        holder.tv_amount.text = itemList[position].amount
        holder.tv_effective_from_date.text = itemList[position].effective_from_date
        holder.tv_effective_to_date.text = itemList[position].effective_to_date
        holder.tv_vide_order_number.text = itemList[position].vide_order_number
        holder.tv_vide_order_date.text = itemList[position].vide_order_date
        holder.tv_grade_pay.text = itemList[position].grade_pay
        holder.tv_basic_pay.text = itemList[position].basic_pay


    }
}
