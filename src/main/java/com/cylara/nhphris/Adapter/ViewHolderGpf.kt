/*
 * Holds a title text view, a container layout and an icon for one row. Unlike the title, the
 * layout and icon fields are var, so they can be reassigned.
 */
package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

class ViewHolderGpf(view: View) : RecyclerView.ViewHolder(view) {
    val tv_title = view.findViewById(R.id.tv_title) as TextView
    var lv_topicmain = view.findViewById(R.id.lv_topicmain) as LinearLayout
    var iv_topic_icon = view.findViewById(R.id.iv_topic_icon) as ImageView


}
