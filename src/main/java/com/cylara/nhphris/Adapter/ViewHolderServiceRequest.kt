/*
 * Holds the title, container and icon views of one service request topic item.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderServiceRequest (view: View) : RecyclerView.ViewHolder(view) {
    val tv_title = view.findViewById(R.id.tv_title) as TextView
    /**
     * Declared var, unlike tv_title, so these references can be reassigned.
     */
    var lv_topicmain = view.findViewById(R.id.lv_topicmain) as LinearLayout
    var iv_topic_icon = view.findViewById(R.id.iv_topic_icon) as ImageView
}
