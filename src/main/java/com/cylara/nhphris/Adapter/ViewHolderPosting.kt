/*
 * Holds the views of one posting list item, looked up once at construction, so binding a recycled
 * holder reuses them. The text fields carry values, and the TableRow fields are the rows that
 * contain some of them, reachable apart from their text.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TableRow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderPosting constructor(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The layout passed in must define each id below with a matching type, or construction throws
     * on the cast.
     */
    val tv_cadre = view.findViewById(R.id.tv_cadre) as TextView
    val tv_sub_cadre = view.findViewById(R.id.tv_sub_cadre) as TextView

    val tv_service_category_name = view.findViewById(R.id.tv_service_category_name) as TextView
    val tv_service_class = view.findViewById(R.id.tv_service_class) as TextView
    val tv_designation = view.findViewById(R.id.tv_designation) as TextView
    val tv_office_level = view.findViewById(R.id.tv_office_level) as TextView
    val tv_section = view.findViewById(R.id.tv_section) as TextView
    val tv_block_name = view.findViewById(R.id.tv_block_name) as TextView
    val tv_facility_name = view.findViewById(R.id.tv_facility_name) as TextView
    val tv_ddo = view.findViewById(R.id.tv_ddo) as TextView
    val tv_joining_date = view.findViewById(R.id.tv_joining_date) as TextView

    /**
     * Only these rows, plus tbl_parent, tb_posting_level, tb_category and tb_program_name, are
     * held as containers. The other text fields have no row reference here.
     */
    val facility_type_tb = view.findViewById(R.id.facility_type_tb) as TableRow
    val block_name_tb = view.findViewById(R.id.block_name_tb) as TableRow
    val section_tb = view.findViewById(R.id.section_tb) as TableRow

    val tv_parent_department = view.findViewById(R.id.tv_parent_department) as TextView
    val tv_facility_type = view.findViewById(R.id.tv_facility_type) as TextView
    val tbl_parent = view.findViewById(R.id.tbl_parent) as TableRow

    val tv_district  = view.findViewById(R.id.tv_district) as TextView
    val tv_posting_level = view.findViewById(R.id.tv_posting_level) as TextView
    val tv_category = view.findViewById(R.id.tv_category) as TextView
    val tb_posting_level = view.findViewById(R.id.tb_posting_level) as TableRow
    val tb_category = view.findViewById(R.id.tb_category) as TableRow

    /**
     * Row and text for program name are declared row first. The order has no effect, since each
     * lookup is independent.
     */
    val tb_program_name = view.findViewById(R.id.tb_program_name) as TableRow
    val tv_program_name = view.findViewById(R.id.tv_program_name) as TextView
}
