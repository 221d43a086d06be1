/*
 * Holds the views of one balance row: the type, plus its eligible, availed and balance totals,
 * each looked up once when the holder is built.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderBalance(view: View) : RecyclerView.ViewHolder(view) {
    val tv_type = view.findViewById(R.id.tv_type) as TextView
    val tv_tot_eligible = view.findViewById(R.id.tv_tot_eligible) as TextView
    val tv_tot_availed = view.findViewById(R.id.tv_tot_availed) as TextView
    val tv_tot_balance = view.findViewById(R.id.tv_tot_balance) as TextView
}
