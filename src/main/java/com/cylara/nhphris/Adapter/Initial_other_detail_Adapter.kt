/*
 * Binds a list of employee "other detail" records into RecyclerView rows, one row per list
 * element. onCreateViewHolder inflates item_row_other_detail and wraps it in a
 * ViewHolderInitialOther. onBindViewHolder copies each record's text fields into the row and then
 * shows or hides table rows. Visibility depends on each record's is_confirmed value and on the
 * single service_category_id passed to the constructor, which applies to every row alike.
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
import com.cylara.nhphris.Utils.StringUtils
import com.cylara.nhphris.database.DatabaseHelper
import com.cylara.nhphris.database.InitializeDatabase

class Initial_other_detail_Adapter(val context: Context, private val itemList: List<dataclassobject.Other_detail>, private val service_category_id:String) : RecyclerView.Adapter<ViewHolderInitialOther>() {
    lateinit  var dbHelper: DatabaseHelper
    var userType: String=""
    lateinit var builder: AlertDialog.Builder
    lateinit var alert: AlertDialog
    lateinit var viewholder: ViewHolderInitialOther

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolderInitialOther {

        val view = LayoutInflater.from(context).inflate(
            R.layout.item_row_other_detail, parent, false)
        // The field keeps only the holder created most recently, since each call replaces it;
        // onBindViewHolder works on the holder it is given instead.
        viewholder = ViewHolderInitialOther(view)
        dbHelper = InitializeDatabase.getDB(context)

        return viewholder
    }

    override fun getItemCount(): Int {
        return itemList.size

    }

    override fun onBindViewHolder(holder: ViewHolderInitialOther, position: Int) {

        // The !! assertions throw a NullPointerException if the holder left any of these view
        // fields null, so every text view must exist in the row layout.
        holder.tv_is_confirmed!!.text = itemList.get(position).is_confirmed
        holder.tv_confirmation_date!!.text = itemList.get(position).confirmation_date
        holder.tv_confirmation_order_number!!.text = itemList.get(position).confirmation_order_number
        holder.tv_confirmation_order_date!!.text = itemList.get(position).confirmation_order_date
        holder.tv_recruitment_mode!!.text = itemList.get(position).recruitment_mode
        holder.tv_service_name!!.text = itemList.get(position).service_name
        holder.tv_employment_type!!.text = itemList.get(position).employment_type
        holder.tv_is_gis_member!!.text = itemList.get(position).is_gis_member
        holder.tv_seniority_grade_number!!.text = itemList.get(position).seniority_grade_number
        holder.tv_seniority_grade_year!!.text = itemList.get(position).seniority_grade_year
        holder.tv_appointing_authority!!.text = itemList.get(position).appointing_authority

        // Only the exact string "Yes" shows the three confirmation rows; "yes", "No" or null hide
        // them. Both branches set all three rows because a recycled row keeps the visibility of
        // the record bound to it before.
        if (itemList.get(position).is_confirmed == "Yes") {

            holder. tbl_confirmdate.visibility = View.VISIBLE
            holder.tbl_ordernumber.visibility = View.VISIBLE
            holder.tbl_orderdate.visibility = View.VISIBLE
        } else {

            holder.tbl_confirmdate.visibility = View.GONE
            holder.tbl_ordernumber.visibility = View.GONE
            holder.tbl_orderdate.visibility = View.GONE
        }



        // When the category id is empty this whole block is skipped, so the category-dependent
        // rows keep whatever visibility the layout or an earlier bind gave them.
        if (!StringUtils.isNullOrEmpty(service_category_id)) {
            // Category "3" keeps only the appointing authority and recruitment mode rows visible.
            // For example, a confirmed record in category 3 hides the "whether confirmed" row yet
            // still shows the confirmation date, order number and order date rows set above.
            if (service_category_id=="3")
            {
                holder.tbl_appoinment_authority.visibility = View.VISIBLE
                holder.tbl_mode_recruitment.visibility  = View.VISIBLE

                holder.tbl_whetherconfirm.visibility = View.GONE
                holder.tbl_service_name.visibility = View.GONE
                holder.tbl_member_gis.visibility = View.GONE
                holder.tbl_seniority_number.visibility = View.GONE
                holder.tbl_seniority_year.visibility = View.GONE
                holder.tbl_employement_type.visibility = View.GONE

            }
            else{
                // Any other non-empty category shows all eight rows.
                holder.tbl_appoinment_authority.visibility = View.VISIBLE
                holder.tbl_mode_recruitment.visibility  = View.VISIBLE

                holder.tbl_whetherconfirm.visibility = View.VISIBLE
                holder.tbl_service_name.visibility = View.VISIBLE
                holder.tbl_member_gis.visibility = View.VISIBLE
                holder.tbl_seniority_number.visibility = View.VISIBLE
                holder.tbl_seniority_year.visibility = View.VISIBLE
                holder.tbl_employement_type.visibility = View.VISIBLE
            }
        }


    }


}
