/*
 * Caches the four text views of one contract record, with its dates and order reference. The
 * lookups run once at construction, and because these vals have no declared type, a missing id
 * only fails when a field is read.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderInitialContract (view: View) : RecyclerView.ViewHolder(view) {
    val tv_contract_start_date = view.findViewById<TextView>(R.id.tv_contract_start_date)
    val tv_contract_end_date = view.findViewById<TextView>(R.id.tv_contract_end_date)
    val tv_vide_order_number = view.findViewById<TextView>(R.id.tv_vide_order_number)
    val tv_vide_order_date = view.findViewById<TextView>(R.id.tv_vide_order_date)
}
