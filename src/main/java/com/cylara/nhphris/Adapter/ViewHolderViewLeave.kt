/*
 * Holds the ten TextViews of one leave row, each looked up once by ID when the holder is built, so
 * binding code can set text without repeated findViewById calls. Every ID must exist in the
 * inflated row layout, or construction throws.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderViewLeave(view: View) : RecyclerView.ViewHolder(view) {

    val tv_leave_type: TextView = view.findViewById(R.id.tv_leave_type)
    val tv_from_date: TextView = view.findViewById(R.id.tv_from_date)
    val tv_to_date: TextView = view.findViewById(R.id.tv_to_date)
    val tv_applicationno: TextView = view.findViewById(R.id.tv_applicationno);
    val tv_duration: TextView = view.findViewById(R.id.tv_duration)
    val tv_applied_date: TextView = view.findViewById(R.id.tv_applied_date)
    val tv_reason: TextView = view.findViewById(R.id.tv_reason);
    val tv_status: TextView = view.findViewById(R.id.tv_status);
    val tv_location:TextView = view.findViewById(R.id.tv_location);
    val tv_year: TextView = view.findViewById(R.id.tv_year);
}
