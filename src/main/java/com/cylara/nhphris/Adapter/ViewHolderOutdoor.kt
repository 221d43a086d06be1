/*
 * Caches the title, container layout and icon image of one outdoor entry; the layout and icon are
 * var and can be reassigned later.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderOutdoor (view: View) : RecyclerView.ViewHolder(view) {
    val tv_title = view.findViewById<TextView>(R.id.tv_title)
    var lv_topicmain = view.findViewById<LinearLayout>(R.id.lv_topicmain)
    var iv_topic_icon = view.findViewById<ImageView>(R.id.iv_topic_icon)

}
