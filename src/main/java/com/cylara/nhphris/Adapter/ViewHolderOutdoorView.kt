/*
 * Caches the eight text views of one outdoor application row, covering its dates, reason, remark,
 * status and application number, so that each bind reuses them.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderOutdoorView (view: View) : RecyclerView.ViewHolder(view) {
    /**
     * With no declared type, a missing id yields a null that only surfaces when the field is read.
     */
    val tv_from_date = view.findViewById<TextView>(R.id.tv_from_date)
    val tv_to_date = view.findViewById<TextView>(R.id.tv_to_date)
    val tv_reason = view.findViewById<TextView>(R.id.tv_reason)
    val tv_remark = view.findViewById<TextView>(R.id.tv_remark)
    val tv_status = view.findViewById<TextView>(R.id.tv_status)
    val tv_submittedOn = view.findViewById<TextView>(R.id.tv_submittedOn)
    val tv_updatedOn = view.findViewById<TextView>(R.id.tv_updatedOn)
    val tv_applicationno = view.findViewById<TextView>(R.id.tv_applicationno)

}
