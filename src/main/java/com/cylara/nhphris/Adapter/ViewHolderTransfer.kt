/*
 * Caches the seven TextViews of one transfer record item, found once at construction for reuse on
 * each bind.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderTransfer constructor(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * A missing id makes the non-null cast throw, so the layout and these ids must change
     * together.
     */
    val tv_transfer_date = view.findViewById(R.id.tv_transfer_date) as TextView
    val tv_vide_order_number = view.findViewById(R.id.tv_vide_order_number) as TextView
    val tv_vide_order_date = view.findViewById(R.id.tv_vide_order_date) as TextView
    val tv_office_level = view.findViewById(R.id.tv_office_level) as TextView
    val tv_district = view.findViewById(R.id.tv_district) as TextView
    val tv_facility_type = view.findViewById(R.id.tv_facility_type) as TextView
    val tv_facility_name = view.findViewById(R.id.tv_facility_name) as TextView
}
