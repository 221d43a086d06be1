/*
 * Caches the text views of one address row so an adapter can fill them on each bind without
 * searching the view tree again. Every lookup runs once, when the holder is built from the
 * inflated row. The layout must hold each id as a TextView, because a missing id returns null and
 * the cast then throws.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderAddressDtl(view: View) : RecyclerView.ViewHolder(view) {
    val tv_present_address_line1 = view.findViewById(R.id.tv_present_address_line1) as TextView
    val tv_present_address_line2 = view.findViewById(R.id.tv_present_address_line2) as TextView
    val tv_present_district = view.findViewById(R.id.tv_present_district) as TextView
    val tv_present_state = view.findViewById(R.id.tv_present_state) as TextView
    val tv_present_pin_code = view.findViewById(R.id.tv_present_pin_code) as TextView
    val tv_email = view.findViewById(R.id.tv_email) as TextView
    val tv_permanent_address_line1 = view.findViewById(R.id.tv_permanent_address_line1) as TextView
    val tv_permanent_address_line2 = view.findViewById(R.id.tv_permanent_address_line2) as TextView
    val tv_permanent_address_line3 = view.findViewById(R.id.tv_permanent_address_line3) as TextView
    val tv_permanent_district = view.findViewById(R.id.tv_permanent_district) as TextView
    val tv_permanent_state = view.findViewById(R.id.tv_permanent_state) as TextView
    val tv_permanent_pin_code = view.findViewById(R.id.tv_permanent_pin_code) as TextView
    /**
     * The third present-address line is declared after the permanent fields, but each lookup is
     * independent, so this order has no effect.
     */
    val tv_present_address_line3 = view.findViewById(R.id.tv_present_address_line3) as TextView
}
