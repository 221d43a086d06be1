/*
 * Caches the relation, name, date-of-birth and dependent text views of one family row, each looked
 * up once when the holder is built.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderFamilyInfo(view: View) : RecyclerView.ViewHolder(view) {
    val tv_relation = view.findViewById(R.id.tv_relation) as TextView
    val tv_name = view.findViewById(R.id.tv_name) as TextView
    val tv_dob = view.findViewById(R.id.tv_dob) as TextView
    val tv_dependent = view.findViewById(R.id.tv_dependent) as TextView
}
