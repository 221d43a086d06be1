/*
 * Caches the fourteen TextViews of a profile detail item, so an adapter can set their values on
 * bind without searching the view tree again.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderProfileDtl constructor(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Every lookup here is cast to a non-null TextView, so a layout lacking any of these ids makes
     * the constructor throw.
     */
    val tv_fathername = view.findViewById(R.id.tv_fathername) as TextView
    val tv_marital_status = view.findViewById(R.id.tv_marital_status) as TextView
    val tv_cast_category = view.findViewById(R.id.tv_cast_category) as TextView
    val tv_identification_mark = view.findViewById(R.id.tv_identification_mark) as TextView
    val tv_tribe_category = view.findViewById(R.id.tv_tribe_category) as TextView
    val tv_tribe = view.findViewById(R.id.tv_tribe) as TextView
    val tv_home_state = view.findViewById(R.id.tv_home_state) as TextView
    val tv_home_district = view.findViewById(R.id.tv_home_district) as TextView
    val tv_ltc_home_town = view.findViewById(R.id.tv_ltc_home_town) as TextView
    val tv_nearest_railway_station = view.findViewById(R.id.tv_nearest_railway_station) as TextView
    /**
     * These hold personal identifiers once bound. The holder only references the views and stores
     * no values itself.
     */
    val tv_aadhaar_number = view.findViewById(R.id.tv_aadhaar_number) as TextView
    val tv_alternate_mobile_number = view.findViewById(R.id.tv_alternate_mobile_number) as TextView
    val tv_backward_type = view.findViewById(R.id.tv_backward_type) as TextView
    val tv_religion = view.findViewById(R.id.tv_religion) as TextView


}
