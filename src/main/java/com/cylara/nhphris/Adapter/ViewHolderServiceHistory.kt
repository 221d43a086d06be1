/*
 * Caches the four TextViews of one service history item at construction, for reuse on each bind of
 * a recycled holder.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderServiceHistory constructor(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * A missing id makes the non-null cast throw.
     */
    val tv_service_case = view.findViewById(R.id.tv_service_case) as TextView
    val tv_order_number = view.findViewById(R.id.tv_order_number) as TextView
    val tv_order_date = view.findViewById(R.id.tv_order_date) as TextView
    val tv_facility_type = view.findViewById(R.id.tv_facility_type) as TextView
}
