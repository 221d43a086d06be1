/*
 * Keeps the five bank-detail text views of one row, found once at construction. Each id must exist
 * in the row layout as a TextView, or the cast throws.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderBankDtl(view: View) : RecyclerView.ViewHolder(view) {
    val tv_branch_name = view.findViewById(R.id.tv_branch_name) as TextView
    val tv_bank_name = view.findViewById(R.id.tv_bank_name) as TextView
    val tv_ifsc_code = view.findViewById(R.id.tv_ifsc_code) as TextView
    val tv_pan_card_number = view.findViewById(R.id.tv_pan_card_number) as TextView
    val tv_bankaccountno = view.findViewById(R.id.tv_bankaccountno) as TextView
}
