/*
 * Turns each address record into one RecyclerView row. The RecyclerView asks getItemCount for the
 * row count, calls onCreateViewHolder to inflate a row layout and wrap it in a
 * ViewHolderAddressDtl, then calls onBindViewHolder to fill a holder for a given position.
 * Creating a holder also reassigns the dbHelper and viewholder fields, while binding reads only
 * itemList.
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
 * One row per element of itemList, showing the present and permanent address fields. The list is
 * held by reference, not copied, so later changes appear only after a notify call.
 */
class AddressDetailsRecyclerAdapter (val context : Context, private val itemList: List<dataclassobject.Addressdata>) :
    RecyclerView.Adapter<ViewHolderAddressDtl>() {

    /**
     * Reassigned from InitializeDatabase.getDB on every holder creation; being lateinit, reading
     * it before the first onCreateViewHolder call throws.
     */
    lateinit var dbHelper: DatabaseHelper
    /**
     * Points only at the most recently created holder, since each onCreateViewHolder call
     * overwrites it, so it is not necessarily the holder being bound.
     */
    lateinit var viewholder: ViewHolderAddressDtl
    lateinit var alert: AlertDialog
    lateinit var builder: AlertDialog.Builder

    var userType : String = ""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderAddressDtl {
        // attachToRoot is false because RecyclerView adds the row to parent itself, while passing
        // parent still lets the root layout params resolve against it.
        val view = LayoutInflater.from(context).inflate(R.layout.item_row_address_details, parent, false)
        viewholder = ViewHolderAddressDtl(view)
        dbHelper = InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolderAddressDtl, position: Int) {
        // All thirteen fields are written on every bind, so none of these views keeps text from
        // the row a recycled holder showed before.
        holder.tv_present_address_line1.text = itemList.get(position).present_address_line1
        holder.tv_present_address_line2.text = itemList.get(position).present_address_line2
        holder.tv_present_address_line3.text = itemList.get(position).present_address_line3
        holder.tv_present_district.text = itemList.get(position).present_district
        holder.tv_present_state.text = itemList.get(position).present_state
        holder.tv_present_pin_code.text = itemList.get(position).present_pin_code
        holder.tv_email.text = itemList.get(position).email
        holder.tv_permanent_address_line1.text = itemList.get(position).permanent_address_line1
        holder.tv_permanent_address_line2.text = itemList.get(position).permanent_address_line2
        holder.tv_permanent_address_line3.text = itemList.get(position).permanent_address_line3
        holder.tv_permanent_district.text = itemList.get(position).permanent_district
        holder.tv_permanent_state.text = itemList.get(position).permanent_state
        holder.tv_permanent_pin_code.text = itemList.get(position).permanent_pin_code
    }
}
