/*
 * Shows the user's bank details in a list, first from a local cache and then refreshed from a
 * backend call. onCreate wires the views and adapter, then calls FillData, which reads the
 * "bankdata" cache row, sets datastatus and Id, and fills Profiledata. BindProfile then posts the
 * stored token; on success it replaces Profiledata and writes the reply back to the cache,
 * inserting a row when none was found and updating row Id otherwise. datastatus also decides
 * whether a progress dialog is shown, since cached rows are already on screen. Both the toolbar's
 * home button and the back key lead to a confirm dialog that opens ProfilePanelActivity.
 */
package com.cylara.nhphris.Activity.Profile

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cylara.nhphris.Activity.Panel.ProfilePanelActivity
import com.cylara.nhphris.Adapter.BankDetailsRecyclerAdapter
import com.cylara.nhphris.BackEndApi
import com.cylara.nhphris.DataModel.dataclassobject
import com.cylara.nhphris.R
import com.cylara.nhphris.Utils.ConnectivityUtils
import com.cylara.nhphris.Utils.SharedPrefsUtils
import com.cylara.nhphris.database.DatabaseHelper
import com.cylara.nhphris.database.DbTables.Cachedata
import com.cylara.nhphris.database.InitializeDatabase
import com.cylara.nhphris.network.WebServiceClient
import com.cylara.nhphris.progress.Progressbar

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BankDetailsActivity : AppCompatActivity() {
    private lateinit var toolbar_pd: Toolbar
    private lateinit var norecordIV: TextView
    private var content_dashboard: RelativeLayout? = null
    /**
     * The adapter holds this same list, and FillData and BindProfile change it in place before
     * notifying the adapter, so it must stay the same list object.
     */
    var Profiledata = arrayListOf<dataclassobject.Bankdata>()
    private lateinit var topic_recyclerview: RecyclerView
    lateinit var topicRecyclerAdapter: BankDetailsRecyclerAdapter
    lateinit var dbHelper: DatabaseHelper
    var message = ""
    /**
     * True when FillData found a cached row. BindProfile reads it to skip the progress dialog and
     * to choose update over insert.
     */
    var datastatus = false
      /**
       * Id of the cached row read by FillData, passed to update in BindProfile. It stays 0 when
       * there was no cache.
       */
      var Id = 0
    /**
     * Built in BindProfile just before the request that sends it.
     */
    lateinit var postBody: RequestBody
    var pDialog: Progressbar? = null

    /**
     * initialize OnCreate Method
     * @param savedInstanceState
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_details)
        norecordIV = findViewById(R.id.norecordIV) as TextView
        topic_recyclerview = findViewById(R.id.topic_recyclerview) as RecyclerView
        pDialog = Progressbar(this@BankDetailsActivity)
        setUpToolbar(getString(R.string.my_profile_text))
        dbHelper = InitializeDatabase.getDB(this@BankDetailsActivity)
        val llm = androidx.recyclerview.widget.LinearLayoutManager(this@BankDetailsActivity)
        llm.orientation = androidx.recyclerview.widget.LinearLayoutManager.VERTICAL
        topic_recyclerview.setLayoutManager(llm)
        topic_recyclerview.setItemAnimator(androidx.recyclerview.widget.DefaultItemAnimator())
        topicRecyclerAdapter = BankDetailsRecyclerAdapter(this@BankDetailsActivity, Profiledata)
        topic_recyclerview.setAdapter(topicRecyclerAdapter)
        // FillData has to run first because it sets datastatus and Id, and BindProfile reads both.
        FillData()
        BindProfile()
    }

    /**
     * Service call to get the bank details
     */
    private fun BindProfile() {
        // With no network nothing is fetched, and the screen keeps what FillData showed.
        if (ConnectivityUtils.isNetworkEnabled(this@BankDetailsActivity)) {
            if (!datastatus) {
                // The dialog is shown only when there was no cache, so a cached screen refreshes
                // without blocking.
                pDialog!!.Show(this@BankDetailsActivity, "")
            }
            try {
                val jsonParams = JSONObject()
                jsonParams.put("token", SharedPrefsUtils.getSharedPrefString(this@BankDetailsActivity, "NhpInfo", "token", ""))
                // The body is a JSON object with the single key "token", read from the "NhpInfo"
                // preferences, or "" when no token is stored.
                postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val api = WebServiceClient.getClient().create(BackEndApi::class.java)
            // enqueue returns at once, and Retrofit delivers the callbacks on the Android main
            // thread, so they can touch views directly.
            api.BANKDETAILS(postBody).enqueue(object : Callback<dataclassobject.BankInfo?> {
                override fun onResponse(call: Call<dataclassobject.BankInfo?>, response: Response<dataclassobject.BankInfo?>) {
                    val responseCode: Int = response.code()
                    // status is null when the body is null. The nullable equals checks below then
                    // both return false, and nothing further happens.
                    val status: String? = response.body()?.status
                    message = response.body()?.message ?: ""
                    if (!datastatus) {
                        pDialog!!.Dismiss()
                    }
                    // Both status "1" and HTTP 200 are needed. For example, status "1" with code
                    // 500 neither refreshes the list nor shows a toast.
                    if (status.equals("1") && responseCode == 200) {
                        val data_list: List<dataclassobject.BankInfoList>? = response.body()?.response_data
                        if (data_list!!.isNotEmpty()) {

                            // Only the data of the first response entry is shown, but the whole
                            // response list is cached.
                            val dataListJson= response.body()?.response_data?.get(0)?.data
                            // Cached as the JSON array of the whole response data
                            val datalist: String = Gson().toJson(data_list)
                            if (!datastatus) {
                                // The row is inserted only when FillData found none.
                                dbHelper.CachedataDao().run { createAll(listOf(Cachedata(cachetype = "bankdata", data = datalist))) }
                            }
                            else{
                               dbHelper.CachedataDao().run {
                                   // Overwrites the row whose id FillData read, so the cache keeps
                                   // a single "bankdata" row.
                                   update(Id,datalist)
                               }
                            }
                            // Clearing first drops the cached items FillData added, so they are
                            // not listed twice.
                            Profiledata.clear()
                           val dataListjsonList =  dataListJson as List<dataclassobject.Bankdata>
                            Profiledata.addAll(dataListjsonList)
                            topicRecyclerAdapter.notifyDataSetChanged()
                            norecordIV.visibility = (View.GONE)
                            topic_recyclerview.visibility = (View.VISIBLE)
                        } else {
                            // An empty response_data list shows the no-record view and leaves the
                            // cache untouched.
                            norecordIV.visibility =  (View.VISIBLE)
                            topic_recyclerview.visibility = (View.GONE)
                        }
                    } else if (status.equals("0") && responseCode == 200) {
                        // A status "0" reply shows the server's message and leaves the current
                        // list in place.
                        Toast.makeText(this@BankDetailsActivity, message, Toast.LENGTH_LONG).show()
                    }
                }

                // A failure only logs and hides the dialog, so any cached list stays visible.
                override fun onFailure(call: Call<dataclassobject.BankInfo?>, t: Throwable) {
                    Log.d("ERROR : ", " " + t)
                    if (!datastatus) {
                        pDialog!!.Dismiss()
                    }
                }
            })
        }
    }

    /**
     * Loads the cached bank details from the local database
     * and shows the no-record view when there are none
     */
    private fun FillData() {
        val Details:List<Cachedata> = dbHelper.CachedataDao().getAllCacheType("bankdata")
        datastatus = Details.isNotEmpty()
         if(Details.isNotEmpty()){
            val gson = Gson()
            val type = object : TypeToken<List<dataclassobject.BankInfoList?>?>() {}.type
             // The stored string has the same shape BindProfile writes, a JSON array of
             // BankInfoList. Only the first element's data is used, matching what BindProfile
             // displays.
             val Dataobj = gson.fromJson<List<dataclassobject.BankInfoList?>>(Details[0].data, type)
             Id=Details[0].id
             val  responseSource =Dataobj[0]!!.data
             Profiledata.addAll(responseSource)
             // A cached row can hold an empty data list, and then the no-record view is shown.
             if (Profiledata.size > 0) {
                 norecordIV.visibility = ( View.GONE)
                 topic_recyclerview.visibility = ( View.VISIBLE)
                 topicRecyclerAdapter.notifyDataSetChanged()
             } else {
                 norecordIV.visibility = ( View.VISIBLE)
                 topic_recyclerview.visibility = (View.GONE)
             }
        }else{
             norecordIV.visibility = (View.VISIBLE)
             topic_recyclerview.visibility = (View.GONE)
        }
    }


    /**
     *Each Screen add the Toobar
     */
    private fun setUpToolbar(name: String?) {
        toolbar_pd = findViewById<View>(R.id.toolbar_personaldtl) as Toolbar
        if (toolbar_pd != null){
            setSupportActionBar(toolbar_pd)
            val ab = supportActionBar
            ab!!.title = name
            ab.setDisplayHomeAsUpEnabled(true)
        }


    }

    /**
     * The home button works like a first back press: it opens the confirm dialog and returns true.
     * A second tap within 2000 ms returns false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                if (doubleBackToExitPressedOnce) {
                    return false
                }
                this.doubleBackToExitPressedOnce = true
                open()
                // Clears the flag after 2000 ms, so a later tap opens the dialog again.
                Handler().postDelayed(Runnable { doubleBackToExitPressedOnce = false }, 2000)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private var doubleBackToExitPressedOnce = false

    /**
     * The first press opens the confirm dialog. A second press within 2000 ms skips the dialog and
     * lets the system finish the activity. The transition is set before either path.
     */
    override fun onBackPressed() {
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }
        doubleBackToExitPressedOnce = true
        open()
        Handler().postDelayed(Runnable { doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * Builds a new confirm dialog on every call. "No" only dismisses it. "Yes" opens
     * ProfilePanelActivity and finishes this screen, so going back from the panel does not return
     * here.
     */
    fun open() {
        // Initialize dialog
        val dialog = Dialog(this)

        // set custom dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.customeback)
        val message = dialog.findViewById(R.id.txtmessage) as TextView
        message.text = getString(R.string.customeback)
        val btnno = dialog.findViewById(R.id.btn_no) as Button
        val btnyes = dialog.findViewById(R.id.btn_yes) as Button
        // apply listener
        btnno.setOnClickListener { dialog.dismiss() }
        btnyes.setOnClickListener {
            dialog.dismiss()
            val i = Intent(this@BankDetailsActivity, ProfilePanelActivity::class.java)
            startActivity(i) //intent is used to switch from one activity to another. It’s invoked with the help of Context.
            finish() //destroys the current Activity
        }

        // show dialog
        dialog.show()
    }
}
