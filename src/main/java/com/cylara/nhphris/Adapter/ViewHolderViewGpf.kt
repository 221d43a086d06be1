/*
 * Caches the seven text views of one withdrawal application row: amount, district, level, status,
 * submission and update dates, and application number. They are found once at construction so that
 * each bind reuses them.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderViewGpf (view: View) : RecyclerView.ViewHolder(view) {
    val tv_withdrawal_amount = view.findViewById<TextView>(R.id.tv_withdrawal_amount)
    val tv_district = view.findViewById<TextView>(R.id.tv_district)
    val tv_level = view.findViewById<TextView>(R.id.tv_level)
    val tv_status = view.findViewById<TextView>(R.id.tv_status)
    val tv_submittedOn = view.findViewById<TextView>(R.id.tv_submittedOn)
    val tv_updatedOn = view.findViewById<TextView>(R.id.tv_updatedOn)
    val tv_applicationno = view.findViewById<TextView>(R.id.tv_applicationno)

}
