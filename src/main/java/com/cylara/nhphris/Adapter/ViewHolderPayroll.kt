/*
 * Caches the text and row views of one payroll list item, so a RecyclerView adapter can fill them
 * on bind without repeated lookups. All lookups run once, in declaration order, when the holder is
 * constructed.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TableRow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderPayroll constructor(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * A missing id gives null, and the cast to a non-null TextView then throws. The inflated
     * layout must therefore contain every id looked up here.
     */
    val tv_payroll_type_name = view.findViewById(R.id.tv_payroll_type_name) as TextView
    val tv_pay_commission = view.findViewById(R.id.tv_pay_commission) as TextView
    val tv_pay_commission_type = view.findViewById(R.id.tv_pay_commission_type) as TextView
    val tv_pay_level = view.findViewById(R.id.tv_pay_level) as TextView
    val tv_pay_scale = view.findViewById(R.id.tv_pay_scale) as TextView
    val tv_pay_band = view.findViewById(R.id.tv_pay_band) as TextView
    val tv_grade_pay = view.findViewById(R.id.tv_grade_pay) as TextView
    val tv_basic_pay = view.findViewById(R.id.tv_basic_pay) as TextView
    val tv_amount = view.findViewById(R.id.tv_amount) as TextView

    /**
     * The TableRow fields reach the row containers around the value texts, separately from the
     * texts themselves.
     */
    val paycommision_tb = view.findViewById(R.id.paycommision_tb) as TableRow
    val paylevel_tb = view.findViewById(R.id.paylevel_tb) as TableRow
    val payscale_scale_tb = view.findViewById(R.id.payscale_scale_tb) as TableRow
    val pay_band_tb = view.findViewById(R.id.pay_band_tb) as TableRow
    val grade_pay_tb = view.findViewById(R.id.grade_pay_tb) as TableRow
    val basic_pay_tb = view.findViewById(R.id.basic_pay_tb) as TableRow
    val amount_tb = view.findViewById(R.id.amount_tb) as TableRow
}
