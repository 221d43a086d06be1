/*
 * Sets no text itself. It caches the order number, order date, contract start and end dates, and
 * status views of a row, so the adapter can fill them.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderContract(view: View) : RecyclerView.ViewHolder(view) {
    val tv_vide_order_number = view.findViewById(R.id.tv_vide_order_number) as TextView
    val tv_vide_order_date = view.findViewById(R.id.tv_vide_order_date) as TextView
    val contract_start_date = view.findViewById(R.id.contract_start_date) as TextView
    val contract_end_date = view.findViewById(R.id.contract_end_date) as TextView
    val tv_status1 = view.findViewById(R.id.tv_status1) as TextView
}
