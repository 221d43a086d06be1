/*
 * Holds the nine text views of one education row, from qualification level through grade, found
 * once per holder. The qualification view is declared last, but declaration order only sets the
 * order of the lookups, which has no effect on the result.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderEducationDtl(view: View) : RecyclerView.ViewHolder(view) {
    val tv_qualification_level = view.findViewById(R.id.tv_qualification_level) as TextView
    val tv_specialization = view.findViewById(R.id.tv_specialization) as TextView
    val tv_certification_type = view.findViewById(R.id.tv_certification_type) as TextView
    val tv_subjects = view.findViewById(R.id.tv_subjects) as TextView
    val tv_board_university = view.findViewById(R.id.tv_board_university) as TextView
    val tv_passing_year = view.findViewById(R.id.tv_passing_year) as TextView
    val tv_percentage_of_marks = view.findViewById(R.id.tv_percentage_of_marks) as TextView
    val tv_grade = view.findViewById(R.id.tv_grade) as TextView
    val tv_qualification = view.findViewById(R.id.tv_qualification) as TextView
}
