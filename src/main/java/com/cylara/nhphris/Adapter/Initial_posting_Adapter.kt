/*
 * Binds a list of initial posting records into RecyclerView rows built from
 * item_row_joining_posting_dtl, with each inflated row wrapped in a ViewHolderPosting. For each
 * record, onBindViewHolder first sets row visibility from the office level and facility type, then
 * fills the text views. It then shows or hides further rows by service category id and cadre name.
 * Every visibility rule sets both outcomes, so a recycled row does not keep the state of the
 * record bound to it before.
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

class Initial_posting_Adapter(val context: Context, private val itemList: List<dataclassobject.Initial_posting_detail>) : RecyclerView.Adapter<ViewHolderPosting>() {
    lateinit  var dbHelper: DatabaseHelper
    var userType: String=""
    lateinit var builder: AlertDialog.Builder
    lateinit var alert: AlertDialog
    lateinit var viewholder: ViewHolderPosting

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolderPosting {

        val view = LayoutInflater.from(context).inflate(
            R.layout.item_row_joining_posting_dtl, parent, false)
        // Only the latest holder stays in this field; binding uses the holder passed in.
        viewholder = ViewHolderPosting(view)
        dbHelper = InitializeDatabase.getDB(context)

        return viewholder
    }

    override fun getItemCount(): Int {
        return itemList.size

    }

    override fun onBindViewHolder(holder: ViewHolderPosting, position: Int) {

        // Level "1" shows the section row and hides facility type and block. Level "2" hides
        // section and shows facility type. Any other level shows both rows.
        if(itemList.get(position).office_level_id=="1") {
            holder.facility_type_tb.visibility =View.GONE
            holder.block_name_tb.visibility =View.GONE
            holder.section_tb.visibility =View.VISIBLE
        }
        else if(itemList.get(position).office_level_id=="2") {
            holder.section_tb.visibility =View.GONE
            holder.facility_type_tb.visibility =View.VISIBLE

            if (itemList.get(position).facility_type_id=="1") {
                holder.block_name_tb.visibility =View.GONE
            }
            else
            {
                holder.block_name_tb.visibility =View.VISIBLE
            }

        }
        else {
            holder.section_tb.visibility =View.VISIBLE
            holder.facility_type_tb.visibility =View.VISIBLE
        }

        // This check makes the final decision on the block row, overriding the branch above: the
        // row shows only for office level "2" with a facility type other than "1". For example,
        // level "1" hides it, level "3" hides it, and level "2" with facility type "4" shows it.
        if(itemList.get(position).office_level_id=="2" && itemList.get(position).facility_type_id!="1") {

            holder.block_name_tb.visibility =View.VISIBLE

        }
        else{
            holder.block_name_tb.visibility =View.GONE
        }


        // Text is set for every field whether or not its row is visible; hiding a row changes only
        // its visibility.
        holder.tv_cadre.text = itemList.get(position).cadre_name
        holder.tv_sub_cadre.text = itemList.get(position).sub_cadre
        holder.tv_service_category_name.text = itemList.get(position).service_category_name
        holder.tv_service_class.text = itemList.get(position).service_class
        holder.tv_designation.text = itemList.get(position).designation
        holder.tv_office_level.text = itemList.get(position).office_level_name
        holder.tv_section.text = itemList.get(position).section
        holder.tv_block_name.text = itemList.get(position).block_name
        holder.tv_facility_name.text = itemList.get(position).facility_name
        holder.tv_ddo.text = itemList.get(position).ddo
        holder.tv_joining_date.text = itemList.get(position).joining_date
        holder.tv_facility_type.text = itemList.get(position).facility_type_name
        holder.tv_parent_department.text = itemList.get(position).department
        holder.tv_district.text = itemList.get(position).district_name
        holder.tv_program_name.text = itemList.get(position).program_name
        holder.tv_posting_level.text = itemList.get(position).posting_level
        holder.tv_category.text = itemList.get(position).category_name


        // The parent department row appears only for service category id "10", compared as an
        // exact string.
        if(itemList.get(position).service_category_id == "10") {
            holder.tbl_parent.visibility = View.VISIBLE
        }
        else {
            holder.tbl_parent.visibility = View.GONE
        }

        // Cadre names are matched exactly and case-sensitively: "NHM" shows posting level and
        // category, "DoHFW" shows program name, and any other cadre hides all three rows.
        if(itemList.get(position).cadre_name == "NHM") {

            holder.tb_posting_level.visibility = View.VISIBLE
            holder.tb_category.visibility = View.VISIBLE
        }
        else {

            holder.tb_posting_level.visibility = View.GONE
            holder.tb_category.visibility = View.GONE
        }

        if(itemList.get(position).cadre_name == "DoHFW") {
            holder.tb_program_name.visibility = View.VISIBLE
        }
        else {
            holder.tb_program_name.visibility = View.GONE
        }

    }


}
