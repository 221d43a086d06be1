/*
 * Caches the four TextViews of one service request entry, looked up once when the holder is built.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderServiceRequestView constructor(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Each id must exist as a TextView in the item layout.
     */
    val tv_servicetype = view.findViewById(R.id.tv_servicetype) as TextView
    val tv_created_date = view.findViewById(R.id.tv_created_date) as TextView
    val tv_description = view.findViewById(R.id.tv_description) as TextView
    val tv_status = view.findViewById(R.id.tv_status) as TextView
}
