/*
 * Shows the GPF options as a list and asks for confirmation before the user leaves the screen.
 * onCreate loads the labels and images from spinvalues. BindTopicList then either fills the
 * RecyclerView through ManageGpfRecyclerAdapter or shows the no-record text. The toolbar home
 * button and system back share the doubleBackToExitPressedOnce flag: the first press sets it and
 * opens the dialog from open(), and a delayed task clears it after 2000 ms.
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
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.Adapter.ManageGpfRecyclerAdapter
import com.cylara.nhphris.NavagationDashboardActivity
import com.cylara.nhphris.R
import com.cylara.nhphris.Utils.spinvalues

/**
 * Menu of GPF options. The toolbar home button and system back both open a confirm dialog before
 * leaving for the dashboard.
 */
class GpfPanelActivity : AppCompatActivity() {
    private lateinit var topic_recyclerview: RecyclerView
    private lateinit var mToolbar: Toolbar
    private lateinit var norecordIV: TextView
    /**
     * Both lists stay null until onCreate fills them, and BindTopicList passes both to the
     * adapter.
     */
    private var topicList: List<String>? = null
    private var topicListImage: List<Int>? = null
    /**
     * This flag is true only during the 2000 ms after a press that opened the confirm dialog.
     */
    private var doubleBackToExitPressedOnce = false
    var topicRecyclerAdapter: ManageGpfRecyclerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gpf_withdrawals)

        val mTitle: String = getString(R.string.manage_gpf)
        setUpToolbar(mTitle)

        norecordIV = findViewById(R.id.norecordIV)
        topic_recyclerview = findViewById(R.id.topic_recyclerview)

        topicList = spinvalues.getGpfString(this)
        topicListImage = spinvalues.getGpfImage(this)

        BindTopicList()
    }

    private fun BindTopicList() {
        // A null or empty label list hides the RecyclerView and shows norecordIV. topicListImage
        // is force-unwrapped only in this branch, so it must be non-null whenever topicList has
        // entries.
        if (topicList != null && topicList!!.size > 0) {
            val layoutManager = LinearLayoutManager(this)
            layoutManager.orientation = RecyclerView.VERTICAL
            topic_recyclerview.layoutManager = layoutManager
            topic_recyclerview.itemAnimator = DefaultItemAnimator()
            norecordIV.visibility = View.GONE
            topic_recyclerview.visibility = View.VISIBLE
            topicRecyclerAdapter = ManageGpfRecyclerAdapter(this, topicList!!, topicListImage!!)
            topic_recyclerview.adapter = topicRecyclerAdapter
        } else {
            norecordIV.visibility = View.VISIBLE
            topic_recyclerview.visibility = View.GONE
        }
    }

    private fun setUpToolbar(mTitle: String) {
        mToolbar = findViewById(R.id.toolbar_personaldtl) as Toolbar

        setSupportActionBar(mToolbar)
        val ab = supportActionBar
        // setSupportActionBar has just installed mToolbar, which is why the action bar is treated
        // as non-null here.
        ab!!.title = mTitle
        ab.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // A second home press within the 2000 ms window returns false, so no second dialog
                // is stacked.
                if (doubleBackToExitPressedOnce) {
                    return false
                }
                doubleBackToExitPressedOnce = true
                open()
                // Clearing the flag later lets a press after the window open the dialog again.
                // Handler() takes the looper of the main thread that runs this callback.
                Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onBackPressed() {
        // The slide transition is set before the flag check, so it is in place on both paths.
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)
        // A second back press within 2000 ms skips the dialog and takes the default back
        // behaviour.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }
        doubleBackToExitPressedOnce = true
        open()
        // This is the same 2000 ms reset as the home-button path, through the same shared flag.
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * Yes starts the dashboard and finishes this activity; No only closes the dialog.
     */
    fun open() {
        val openDialog = Dialog(this)
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        openDialog.setContentView(R.layout.customeback)
        val txtmessage = openDialog.findViewById<TextView>(R.id.txtmessage)
        txtmessage.text = getString(R.string.customeback)
        val btn_no = openDialog.findViewById<Button>(R.id.btn_no)
        val btn_yes = openDialog.findViewById<Button>(R.id.btn_yes)
        btn_no.setOnClickListener { openDialog.dismiss() }
        btn_yes.setOnClickListener {
            openDialog.dismiss()
            val intent = Intent(this@GpfPanelActivity, NavagationDashboardActivity::class.java)
            startActivity(intent)
            // Calling finish() after startActivity takes this panel off the back stack, so leaving
            // the dashboard does not land here again.
            finish()
        }
        openDialog.show()
    }
}
