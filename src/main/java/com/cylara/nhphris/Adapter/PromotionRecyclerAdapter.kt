/*
 * Displays a list of promotion records. onCreateViewHolder inflates item_row_promotion_detail and
 * sets dbHelper, and onBindViewHolder copies five fields of the entry at the bound position into
 * the row's text views.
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
 * Shows one row per Promotiondata entry of itemList.
 */
class PromotionRecyclerAdapter(
    val context: Context,
    private val itemList: MutableList<dataclassobject.Promotiondata>
) :
    RecyclerView.Adapter<ViewHolderPromotion>() {
    /**
     * Holds only the latest holder made by onCreateViewHolder, not any particular row.
     */
    lateinit var viewholder: ViewHolderPromotion
    var userType: String = ""
    /**
     * Assigned on each holder creation, so it is uninitialized until the first row is created.
     */
    lateinit var dbHelper: DatabaseHelper
    lateinit var builder: AlertDialog.Builder
    lateinit var alert: AlertDialog
    /**
     * The view is inflated with attachToRoot false because RecyclerView adds the row to parent
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderPromotion {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_row_promotion_detail, parent, false)
        viewholder = ViewHolderPromotion(view)
        dbHelper = InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(holder: ViewHolderPromotion, position: Int) {

        // Only the designation gets a label prefix, while the other four fields are shown as raw
        // values.
        holder.tv_designation.setText("Designation: " + itemList[position].designation)
        holder.tv_vide_order_number.setText(itemList[position].vide_order_number)
        holder.tv_vide_order_date.setText(itemList[position].vide_order_date)
        holder.tv_is_payroll_revised.setText(itemList[position].is_payroll_revised)
        holder.tv_is_transferred.setText(itemList[position].is_transferred)


    }


}
