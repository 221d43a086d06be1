/*
 * Caches the text views of one leave ledger row, for a given year and leave type, once when the
 * holder is built.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderLeaveLedger ( view: View) :RecyclerView.ViewHolder(view){
    val tv_year: TextView = view.findViewById(R.id.tv_year)
    val tv_brought_forwarded_value: TextView = view.findViewById(R.id.tv_brought_forwarded_value)
    val tv_accrued_value: TextView = view.findViewById(R.id.tv_accrued_value)
    val tv_consumed_value: TextView = view.findViewById(R.id.tv_consumed_value)

    /**
     * Because these fields declare their types, Kotlin throws during construction if any id is
     * absent from the layout.
     */
    val tv_applied_value1: TextView = view.findViewById(R.id.tv_applied_value1)


    val tv_balance: TextView = view.findViewById(R.id.tv_balance)
    val tv_leave_typeval: TextView = view.findViewById(R.id.tv_leave_typeval)

}
