/*
 * Looks up the seven text views of one helpline request row once, when the holder is built, so
 * each later bind reuses them without searching the view tree again.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderHelpline (view: View) : RecyclerView.ViewHolder(view) {
    /**
     * With no declared type, a missing id leaves a null here that only fails when the field is
     * first read.
     */
    val tv_application_no = view.findViewById<TextView>(R.id.tv_application_no)
    val tv_application = view.findViewById<TextView>(R.id.tv_application)
    val tv_issuetype = view.findViewById<TextView>(R.id.tv_issuetype)
    val tv_description = view.findViewById<TextView>(R.id.tv_description)
    val tv_status = view.findViewById<TextView>(R.id.tv_status)
    val tv_remark = view.findViewById<TextView>(R.id.tv_remark)
    val tv_lastupdated = view.findViewById<TextView>(R.id.tv_lastupdated)



}
