/*
 * Caches the reason, order date and action-taken text views of one row, each found once when the
 * holder is constructed.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderDisciplinaryInfo(view: View) : RecyclerView.ViewHolder(view) {
    val tv_reason = view.findViewById(R.id.tv_reason) as TextView
    val tv_orderdate = view.findViewById(R.id.tv_orderdate) as TextView
    val tv_action_taken = view.findViewById(R.id.tv_action_taken) as TextView
}
