/*
 * Shows Deputation_detail records in a RecyclerView, one item_row_deputation_details row each.
 * onBindViewHolder copies the record's organization, designation, pay and deputation order fields
 * into text views. It then uses pay_commission_type to choose which pay groups are visible: "1"
 * shows pay band and grade pay, "2" shows pay level, and "3" shows pay scale, with the others
 * hidden in each case. Holders are created in onCreateViewHolder and filled by position.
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

class Initial_deputation_Adapter(val context: Context, private val itemList: List<dataclassobject.Deputation_detail>) :
    RecyclerView.Adapter<ViewHolderDeputationDtl>() {

    lateinit var viewholder: ViewHolderDeputationDtl
    var userType = ""
    lateinit var alert: AlertDialog

    lateinit var builder: AlertDialog.Builder
    lateinit var dbHelper: DatabaseHelper

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderDeputationDtl {
        var view = LayoutInflater.from(context).inflate(R.layout.item_row_deputation_details, parent, false)
        // Overwritten for each new holder, so it refers only to the most recently created one.
        viewholder = ViewHolderDeputationDtl(view)
        dbHelper = InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolderDeputationDtl, position: Int) {
        holder.tv_parent_organization.text=itemList[position].parent_organization
        holder.tv_last_designation.text= itemList[position].last_designation
        holder.tv_last_posting_office.text= itemList[position].last_posting_office
        holder.tv_pay_commission.text= itemList[position].pay_commission
        holder.tv_pay_commission_type.text= itemList[position].pay_commission_type
        holder.tv_pay_scale.text=itemList[position].pay_scale
        holder.tv_pay_level.text= itemList[position].pay_level
        holder.tv_grade_pay.text= itemList[position].grade_pay
        holder.tv_basic_pay.text= itemList[position].basic_pay
        holder.tv_deputation_start_date.text= itemList[position].deputation_start_date
        holder.tv_deputation_start_vide_order_number.text= itemList[position].deputation_start_vide_order_number
        holder.tv_deputation_start_vide_order_date.text= itemList[position].deputation_start_vide_order_date
        // Pay band, level, scale and grade pay text are set for every record regardless of type,
        // and the branches below only decide which of their groups are shown.
        holder.tv_pay_band.text=itemList[position].pay_band
        holder.tv_pay_commission.visibility = View.VISIBLE
        // The comparison is an exact string match. For any value other than "1", "2" or "3", no
        // visibility is changed, and a reused holder keeps the group visibility left by the row it
        // showed before.
        if (itemList[position].pay_commission_type.equals("1"))
        {
            holder.tbl_payband.visibility = View.VISIBLE
            holder.tbl_gradepay.visibility = View.VISIBLE
            // Example: a record with type "1" shows its pay band and grade pay, while its pay
            // level and pay scale text, though set above, stay hidden.
            holder.tbl_pay_level.visibility = View.GONE
            holder.tbl_payscale.visibility = View.GONE
        }
        else if (itemList[position].pay_commission_type.equals("2"))
        {
            holder.tbl_pay_level.visibility = View.VISIBLE
            holder.tbl_payband.visibility = View.GONE
            holder.tbl_gradepay.visibility = View.GONE
            holder.tbl_payscale.visibility = View.GONE
        }
        else if (itemList[position].pay_commission_type.equals("3"))
        {
            holder.tbl_payscale.visibility = View.VISIBLE
            holder.tbl_payband.visibility = View.GONE
            holder.tbl_gradepay.visibility = View.GONE
            holder.tbl_pay_level.visibility = View.GONE
        }


    }
}
