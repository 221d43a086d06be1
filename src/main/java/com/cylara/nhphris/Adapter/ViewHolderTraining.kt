/*
 * Caches the seven TextViews of one training record item, so an adapter can fill them on bind.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderTraining (view: View) : RecyclerView.ViewHolder(view) {
    val tv_training_name = view.findViewById(R.id.tv_training_name) as TextView
    val tv_training_type = view.findViewById(R.id.tv_training_type) as TextView
    val tv_institute_name = view.findViewById(R.id.tv_institute_name) as TextView
    /**
     * The holder adds no date or count logic and only references the views.
     */
    val tv_from_date = view.findViewById(R.id.tv_from_date) as TextView
    val tv_to_date = view.findViewById(R.id.tv_to_date) as TextView
    val tv_grade1 = view.findViewById(R.id.tv_grade1) as TextView
    val tv_number_days = view.findViewById(R.id.tv_number_days) as TextView
}
