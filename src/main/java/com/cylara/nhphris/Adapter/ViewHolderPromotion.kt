/*
 * Caches the five TextViews of one promotion list item, found once when the holder is created.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderPromotion constructor(view: View) : RecyclerView.ViewHolder(view) {
    val tv_designation = view.findViewById(R.id.tv_designation) as TextView
    val tv_vide_order_number = view.findViewById(R.id.tv_vide_order_number) as TextView
    val tv_vide_order_date = view.findViewById(R.id.tv_vide_order_date) as TextView
    /**
     * Both fields are TextViews, so whatever the binder shows for them is set as text.
     */
    val tv_is_payroll_revised = view.findViewById(R.id.tv_is_payroll_revised) as TextView
    val tv_is_transferred = view.findViewById(R.id.tv_is_transferred) as TextView
}
