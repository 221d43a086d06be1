/*
 * For one row, caches six LinearLayout sections and six RecyclerViews that pair with them by name
 * prefix: initial posting, initial payroll, deduction, contract, deputation and other. All twelve
 * views are found once when the holder is built, so a binder can reach each section and its list
 * without repeated lookups.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderJoining(view: View) : RecyclerView.ViewHolder(view) {
    val initial_posting_detail_lv = view.findViewById(R.id.initial_posting_detail_lv) as LinearLayout
    val initial_payroll_detail_lv = view.findViewById(R.id.initial_payroll_detail_lv) as LinearLayout
    val deduction_detail_lv = view.findViewById(R.id.deduction_detail_lv) as LinearLayout
    val contract_detail_lv = view.findViewById(R.id.contract_detail_lv) as LinearLayout
    val deputation_detail_lv = view.findViewById(R.id.deputation_detail_lv) as LinearLayout
    val other_detail_lv = view.findViewById(R.id.other_detail_lv) as LinearLayout
    /**
     * Each nested RecyclerView shows nothing until whoever binds this holder gives it a layout
     * manager and an adapter.
     */
    val initial_posting_detail_recyclerview = view.findViewById(R.id.initial_posting_detail_recyclerview) as RecyclerView
    val initial_payroll_detail_recyclerview = view.findViewById(R.id.initial_payroll_detail_recyclerview) as RecyclerView
    val deduction_detail_recyclerview = view.findViewById(R.id.deduction_detail_recyclerview) as RecyclerView
    val contract_detail_recyclerview = view.findViewById(R.id.contract_detail_recyclerview) as RecyclerView
    val deputation_detail_recyclerview = view.findViewById(R.id.deputation_detail_recyclerview) as RecyclerView
    val other_detail_recyclerview = view.findViewById(R.id.other_detail_recyclerview) as RecyclerView
}
