/*
 * Holds the thirteen text views of one pay increment row, covering pay structure, amounts,
 * effective dates and the order reference. Each view is found once in the constructor, so an
 * adapter can fill them on every bind without another search.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderIncrement(view: View):RecyclerView.ViewHolder(view){
    /**
     * Every field here declares TextView, so Kotlin checks each lookup result. If the inflated
     * layout lacks any of these ids, building the holder throws at once rather than at bind time.
     */
    val tv_payroll_type: TextView = view.findViewById(R.id.tv_payroll_type)
    val tv_pay_commission:TextView = view.findViewById(R.id.tv_pay_commission)
    val tv_pay_scale:TextView = view.findViewById(R.id.tv_pay_scale)
    val tv_pay_level:TextView = view.findViewById(R.id.tv_pay_level)
    val tv_pay_band:TextView = view.findViewById(R.id.tv_pay_band)
    val tv_last_basic_pay:TextView = view.findViewById(R.id.tv_last_basic_pay)
    val tv_amount:TextView = view.findViewById(R.id.tv_amount)
    val tv_effective_from_date:TextView = view.findViewById(R.id.tv_effective_from_date)
    val tv_effective_to_date:TextView = view.findViewById(R.id.tv_effective_to_date)
    val tv_grade_pay:TextView = view.findViewById(R.id.tv_grade_pay)
    val tv_basic_pay:TextView = view.findViewById(R.id.tv_basic_pay)
    val tv_vide_order_number:TextView = view.findViewById(R.id.tv_vide_order_number)
    val tv_vide_order_date:TextView = view.findViewById(R.id.tv_vide_order_date)

}
