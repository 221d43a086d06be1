/*
 * Holds the title, container and icon views of one profile topic item.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderProfile(view: View) : RecyclerView.ViewHolder(view) {
    val tv_title = view.findViewById(R.id.tv_title) as TextView
    var lv_topicmain = view.findViewById(R.id.lv_topicmain) as LinearLayout
    /**
     * Cast to TextView, so this id must be a TextView in the layout.
     */
    var iv_topic_icon = view.findViewById(R.id.iv_topic_icon) as TextView
}
