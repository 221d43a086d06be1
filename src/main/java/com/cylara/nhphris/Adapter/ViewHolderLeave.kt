package com.cylara.nhphris.Adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.R

/**
 * This holder has the same shape as ViewHolderOutdoor, but here iv_topic_icon is an ImageView,
 * whereas ViewHolderTopic uses a TextView.
 */
class ViewHolderLeave (view: View) : RecyclerView.ViewHolder(view) {
    val tv_title = view.findViewById<TextView>(R.id.tv_title)
    var lv_topicmain = view.findViewById<LinearLayout>(R.id.lv_topicmain)
    var iv_topic_icon = view.findViewById<ImageView>(R.id.iv_topic_icon)

}
