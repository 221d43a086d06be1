/*
 * Caches the title, container and icon of one topic entry. Unlike the image-based holders, this
 * icon field has the TextView type.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderTopic (view: View) : RecyclerView.ViewHolder(view) {
    val tv_title = view.findViewById<TextView>(R.id.tv_title)
    var lv_topicmain = view.findViewById<LinearLayout>(R.id.lv_topicmain)
    var iv_topic_icon = view.findViewById<TextView>(R.id.iv_topic_icon)

}
