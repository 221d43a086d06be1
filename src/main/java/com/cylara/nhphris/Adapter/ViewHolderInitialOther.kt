/*
 * Holds the views of one service record covering confirmation, appointing authority, recruitment,
 * service, GIS membership and seniority. It keeps eleven text views for the values and eleven
 * table rows around them, all found once in the constructor. Keeping each row as its own reference
 * lets a binder work on the whole row, not only on its value.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TableRow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderInitialOther (view: View) : RecyclerView.ViewHolder(view) {

    val tv_is_confirmed = view.findViewById<TextView>(R.id.tv_is_confirmed)
    val tv_confirmation_date = view.findViewById<TextView>(R.id.tv_confirmation_date)
    val tv_confirmation_order_number = view.findViewById<TextView>(R.id.tv_confirmation_order_number)
    val tv_confirmation_order_date = view.findViewById<TextView>(R.id.tv_confirmation_order_date)
    val tv_recruitment_mode = view.findViewById<TextView>(R.id.tv_recruitment_mode)
    val tv_service_name = view.findViewById<TextView>(R.id.tv_service_name)
    val tv_employment_type = view.findViewById<TextView>(R.id.tv_employment_type)
    val tv_is_gis_member = view.findViewById<TextView>(R.id.tv_is_gis_member)
    val tv_seniority_grade_number = view.findViewById<TextView>(R.id.tv_seniority_grade_number)
    val tv_seniority_grade_year = view.findViewById<TextView>(R.id.tv_seniority_grade_year)
    /**
     * The rows declare TableRow, so a missing row id throws while the holder is being built. The
     * text views above have platform types, so they fail only when read.
     */
    val tbl_confirmdate: TableRow = view.findViewById(R.id.tbl_confirmdate)
    val tbl_ordernumber: TableRow = view.findViewById(R.id.tbl_ordernumber)
    val tbl_orderdate :TableRow = view.findViewById(R.id.tbl_orderdate)
    val tbl_whetherconfirm :TableRow = view.findViewById(R.id.tbl_whetherconfirm)
    val tbl_appoinment_authority :TableRow = view.findViewById(R.id.tbl_appoinment_authority)
    val tbl_mode_recruitment :TableRow = view.findViewById(R.id.tbl_mode_recruitment)
    val tbl_service_name :TableRow = view.findViewById(R.id.tbl_service_name)
    val tbl_employement_type :TableRow = view.findViewById(R.id.tbl_employement_type)
    val tbl_member_gis :TableRow = view.findViewById(R.id.tbl_member_gis)
    val tbl_seniority_number :TableRow = view.findViewById(R.id.tbl_seniority_number)
    val tbl_seniority_year :TableRow = view.findViewById(R.id.tbl_seniority_year)


    /**
     * This pairs with tbl_appoinment_authority even though it is looked up after the rows; the
     * order does not matter because each lookup is independent.
     */
    val tv_appointing_authority = view.findViewById<TextView>(R.id.tv_appointing_authority)

}
