/*
 * Builds the GPF menu: each row shows a title and an icon taken from two parallel lists, and
 * tapping a row opens the matching GPF screen. The title text is compared with string resources to
 * choose between the entry and view activities. A row reacts to a tap only if its title comes from
 * those same resources.
 */
package com.cylara.nhphris.Adapter

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.Activity.SubPanel.GpfEntryActivity
import com.cylara.nhphris.Activity.SubPanel.GpfViewActivity
import com.cylara.nhphris.R
import com.cylara.nhphris.database.DatabaseHelper
import com.cylara.nhphris.database.InitializeDatabase

/**
 * gpfList holds the row titles and gpfListIcon the drawable ids for the same index. The icon
 * list must be at least as long as the title list, because every bound position reads both.
 */
class ManageGpfRecyclerAdapter(val context: Context, private val gpfList: List<String>, private val gpfListIcon: List<Int>) : RecyclerView.Adapter<ViewHolderGpf>() {
    lateinit var viewholder: ViewHolderGpf
    var userType = ""
     lateinit var dbHelper: DatabaseHelper
     lateinit var builder: AlertDialog.Builder
    lateinit var alert: AlertDialog
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderGpf {
        val v =  LayoutInflater.from(context).inflate(R.layout.item_row_panel_activity,parent,false)
        viewholder = ViewHolderGpf(v)
        // dbHelper is fetched again on each row creation, so it stays uninitialized until the
        // first row is created.
        dbHelper = InitializeDatabase.getDB(context)
        return viewholder
    }

    override fun getItemCount(): Int {
        return gpfList.size
    }

    override fun onBindViewHolder(holder: ViewHolderGpf, position: Int) {
      holder.tv_title.text = gpfList[position].toString()
      holder.iv_topic_icon.background = ContextCompat.getDrawable(context,gpfListIcon[position])

        holder.lv_topicmain.setOnClickListener {
            // The request row is matched by containment, so any title that includes the request
            // text opens GpfEntryActivity. The previous row needs an exact match, and a title that
            // matches neither ignores the tap.
            if(gpfList[position].contains(context.getString(R.string.request_gpf_text))){
                val intent = Intent(context, GpfEntryActivity::class.java)
                // The intent has no new-task flag, so context is expected to be an Activity.
                context.startActivity(intent)
            }else if(gpfList[position] == context.getString(R.string.previous_gpf_text)){
                val intent = Intent(context, GpfViewActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

}
