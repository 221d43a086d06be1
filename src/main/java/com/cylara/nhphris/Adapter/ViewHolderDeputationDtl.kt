/*
 * Caches the views of one deputation row: text views for the parent organization, last posting,
 * pay details and start order, plus four TableRow handles. All lookups run once at construction
 * and are reused while RecyclerView recycles the holder. Every id must be present with its cast
 * type, or construction throws.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TableRow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderDeputationDtl(view: View) : RecyclerView.ViewHolder(view) {
    val tv_parent_organization = view.findViewById(R.id.tv_parent_organization) as TextView
    val tv_last_designation = view.findViewById(R.id.tv_last_designation) as TextView
    val tv_last_posting_office = view.findViewById(R.id.tv_last_posting_office) as TextView
    val tv_pay_commission = view.findViewById(R.id.tv_pay_commission) as TextView
    val tv_pay_commission_type = view.findViewById(R.id.tv_pay_commission_type) as TextView
    val tv_pay_scale = view.findViewById(R.id.tv_pay_scale) as TextView
    val tv_pay_level = view.findViewById(R.id.tv_pay_level) as TextView
    val tv_grade_pay = view.findViewById(R.id.tv_grade_pay) as TextView
    val tv_basic_pay = view.findViewById(R.id.tv_basic_pay) as TextView
    val tv_deputation_start_date = view.findViewById(R.id.tv_deputation_start_date) as TextView
    val tv_deputation_start_vide_order_number = view.findViewById(R.id.tv_deputation_start_vide_order_number) as TextView
    val tv_deputation_start_vide_order_date = view.findViewById(R.id.tv_deputation_start_vide_order_date) as TextView
    /**
     * The tbl_ fields are cast to TableRow, not TextView, so code holding this holder can act on
     * the whole row around a pay value, not only its text.
     */
    val tbl_pay_level = view.findViewById(R.id.tbl_pay_level) as TableRow
    val tbl_payband = view.findViewById(R.id.tbl_payband) as TableRow
    val tbl_gradepay = view.findViewById(R.id.tbl_gradepay) as TableRow
    val tbl_payscale = view.findViewById(R.id.tbl_payscale) as TableRow
    val tv_pay_band = view.findViewById(R.id.tv_pay_band) as TextView

}
