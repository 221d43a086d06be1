/*
 * Shows service request topics with their images in a vertical list, or a no-records text when
 * there are no topics. onCreate loads the topic strings and images from spinvalues, sets up the
 * toolbar, then binds the list. The toolbar Up button and the back key share
 * doubleBackToExitPressedOnce. A first press opens a confirmation dialog and arms the flag for
 * 2000 ms. Confirming in the dialog opens NavagationDashboardActivity and finishes this screen.
 */
package com.cylara.nhphris.Activity.Panel

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.Adapter.ManageServiceRequestRecyclerAdapter
import com.cylara.nhphris.NavagationDashboardActivity
import com.cylara.nhphris.R
import com.cylara.nhphris.Utils.spinvalues

class ServiceRequestPanelActivity : AppCompatActivity() {
    private var topicList: List<String>? = null
    private var topicListImage: List<Int>? = null
    var topicRecyclerAdapter: ManageServiceRequestRecyclerAdapter? = null
    private var content_dashboard: RelativeLayout? = null
    private var mToolbar: Toolbar? = null
    /**
     * Set true whenever the confirmation dialog opens and cleared by a delayed handler 2000 ms
     * later, so only a second press inside that window takes the other branch.
     */
    private var doubleBackToExitPressedOnce = false

    //List of service request topics
    private lateinit var topic_recyclerview: RecyclerView

    //Shown when there are no records
    private lateinit var norecordIV: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_request_panel)
        norecordIV = findViewById(R.id.norecordIV)
        topic_recyclerview = findViewById(R.id.topic_recyclerview)
        // Both lists must be loaded before BindTopicList reads them.
        topicList = spinvalues.getServiceRequestString(this)
        topicListImage = spinvalues.getServiceRequestImage(this)
        val titlestring = getString(R.string.service_request_panel)
        setUpToolbar(titlestring)
        BindTopicList()

    }

    /**
     * A null topic list and an empty one end the same way: norecordIV is shown and the list is
     * hidden. Only a non-empty list gets a layout manager, an animator and an adapter.
     */
    private fun BindTopicList() {
        if (topicList != null) {
            if (topicList!!.size > 0) {
                val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
                (mLayoutManager as LinearLayoutManager).orientation = RecyclerView.VERTICAL
                topic_recyclerview.layoutManager = mLayoutManager
                topic_recyclerview.itemAnimator = DefaultItemAnimator()
                norecordIV.visibility = View.GONE
                topic_recyclerview.visibility = View.VISIBLE
                // The adapter is given both lists together, so topicListImage must be non-null
                // whenever topicList has entries.
                topicRecyclerAdapter = ManageServiceRequestRecyclerAdapter(this, topicList!!, topicListImage!!)
                topic_recyclerview.adapter = topicRecyclerAdapter
            } else {
                norecordIV.visibility = View.VISIBLE
                topic_recyclerview.visibility = View.GONE
            }
        } else {
            norecordIV.visibility = View.VISIBLE
            topic_recyclerview.visibility = View.GONE
        }
    }

    /**
     * Only when the toolbar view is found does it become the action bar, with the given title and
     * an Up arrow.
     */
    private fun setUpToolbar(titleString: String) {
        mToolbar = findViewById<View>(R.id.toolbar_personaldtl) as Toolbar
        if (mToolbar != null) {
            setSupportActionBar(mToolbar)
            val actionBar = supportActionBar
            actionBar!!.title = titleString
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // A first Up press opens the dialog and consumes the event. A second Up press within
            // 2000 ms returns false without calling super, so it opens no dialog.
            android.R.id.home -> return if (doubleBackToExitPressedOnce) {
                false
            } else {
                doubleBackToExitPressedOnce = true
                open()
                // The no-argument Handler posts to the looper of the calling thread, which here is
                // the UI thread that delivered the press.
                Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
                true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The transition is requested on every back press, including the first one, which only
        // opens the dialog.
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)
        // For example, a back press at 0 ms opens the dialog. Another at 1500 ms runs the default
        // back action. One at 2500 ms opens the dialog again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }
        doubleBackToExitPressedOnce = true
        open()
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * Each call builds a new untitled dialog. "No" only dismisses it. "Yes" dismisses it, starts
     * NavagationDashboardActivity and finishes this activity.
     */
    fun open() {
        val openDialog = Dialog(this)
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        openDialog.setContentView(R.layout.customeback)
        val txtmessage = openDialog.findViewById<View>(R.id.txtmessage) as TextView
        txtmessage.text = getString(R.string.customeback)
        val btn_no = openDialog.findViewById<View>(R.id.btn_no) as Button
        val btn_yes = openDialog.findViewById<View>(R.id.btn_yes) as Button
        btn_no.setOnClickListener { openDialog.dismiss() }
        btn_yes.setOnClickListener {
            openDialog.dismiss()
            val i = Intent(this@ServiceRequestPanelActivity, NavagationDashboardActivity::class.java)
            startActivity(i)
            finish()
        }
        openDialog.show()
    }
}
