/*
 * Shows the profile menu as a two-column grid. It picks a regular or a contract set of labels and
 * images by the service category stored in shared preferences. onCreate reads that category, loads
 * the matching lists from spinvalues, sets the toolbar and calls BindTopicList, which passes the
 * lists to ProfileRecyclerAdapter or shows the placeholder text when there is nothing to show. Up
 * and back presses share doubleBackToExitPressedOnce: the first opens a confirmation dialog and
 * arms the flag for two seconds, and a second press in that window skips the dialog. Confirming
 * opens NavagationDashboardActivity and finishes this screen.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.Adapter.ProfileRecyclerAdapter
import com.cylara.nhphris.NavagationDashboardActivity
import com.cylara.nhphris.R
import com.cylara.nhphris.Utils.SharedPrefsUtils
import com.cylara.nhphris.Utils.spinvalues

class ProfilePanelActivity : AppCompatActivity() {
    private lateinit var topic_recyclerview: RecyclerView
    private lateinit var mToolbar: Toolbar
    private lateinit var norecordIV: TextView
    private var topicList: List<String>? = null
    private var topicListImage: List<Int>? = null
    private var content_dashboard: RelativeLayout? = null
    private var doubleBackToExitPressedOnce = false
    var topicRecyclerAdapter: ProfileRecyclerAdapter? = null
    /**
     * Holds the category read in onCreate and starts as an empty string.
     */
    var service_category = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_panel)

        norecordIV = findViewById(R.id.norecordIV)
        topic_recyclerview = findViewById(R.id.topic_recyclerview)

        // Reads the key service_category from the NhpInfo preferences and falls back to an empty
        // string when the key is absent.
        service_category = SharedPrefsUtils.getSharedPrefString(this, "NhpInfo", "service_category", "")
        // Only the exact, case-sensitive value Regular selects the regular lists. Any other value,
        // including the empty fallback, selects the contract lists.
        if (service_category == "Regular") {
            topicList = spinvalues.getProfileString(this)
            topicListImage = spinvalues.getProfileImage(this)
        } else {
            topicList = spinvalues.getProfileContractString(this)
            topicListImage = spinvalues.getProfileContractImage(this)
        }
        setUpToolbar(getString(R.string.my_profile_text))

        BindTopicList()
    }
    private fun BindTopicList(){
        // Null and empty lists both lead to the placeholder branch.
        if (topicList != null) {
            if (topicList!!.size > 0) {
                // With two columns, entries fill the grid row by row: five entries give rows of 2,
                // 2 and 1.
                val layoutManager =  GridLayoutManager(this,2)
                topic_recyclerview.layoutManager = layoutManager
                topic_recyclerview.itemAnimator = DefaultItemAnimator()
                norecordIV.visibility = View.GONE
                topic_recyclerview.visibility = View.VISIBLE
                topicRecyclerAdapter = ProfileRecyclerAdapter(this, topicList!!, topicListImage!!)
                topic_recyclerview.adapter = topicRecyclerAdapter
            }
            else{
                norecordIV.visibility = View.VISIBLE
                topic_recyclerview.visibility = View.GONE
            }
        }
        else{
            norecordIV.visibility = View.VISIBLE
            topic_recyclerview.visibility = View.GONE
        }
    }
    private fun setUpToolbar(mTitle: String) {
        mToolbar = findViewById(R.id.toolbar_profile) as Toolbar

        setSupportActionBar(mToolbar)
        val ab = supportActionBar
        ab!!.title = mTitle
        ab.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home ->{
                // Within two seconds of the previous press this returns false, which reports the
                // item as not handled and opens no second dialog.
                if (doubleBackToExitPressedOnce) {
                    return false
                } else {
                    doubleBackToExitPressedOnce = true
                    open()

                    // allow another press to be handled after two seconds
                    Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
    override fun onBackPressed() {
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)
        // A second back press within the two-second window calls super.onBackPressed and leaves
        // without the dialog. The slide transition is set first, on every press.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }
        doubleBackToExitPressedOnce = true
        open()

        // Clears the flag after 2000 ms, so a later press starts the cycle again with the dialog.
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }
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
            // Starts the dashboard before finishing, so this panel does not stay underneath it.
            var intent =  Intent(this@ProfilePanelActivity, NavagationDashboardActivity::class.java)
            startActivity(intent)
            finish()
        }
        openDialog.show()
    }
}
