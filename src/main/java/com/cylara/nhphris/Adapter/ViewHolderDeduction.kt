/*
 * Caches the five deduction text views of one row, one per field. They are found once when the
 * holder is built and reused each time RecyclerView recycles the row.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderDeduction(view: View) : RecyclerView.ViewHolder(view) {
    val tv_epf = view.findViewById(R.id.tv_epf) as TextView
    val tv_nps = view.findViewById(R.id.tv_nps) as TextView
    val tv_professional_taxes = view.findViewById(R.id.tv_professional_taxes) as TextView
    val tv_social_welfare = view.findViewById(R.id.tv_social_welfare) as TextView
    val tv_others = view.findViewById(R.id.tv_others) as TextView
}
