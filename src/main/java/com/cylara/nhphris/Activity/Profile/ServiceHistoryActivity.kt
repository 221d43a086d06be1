/*
 * Shows the user's service history as a list, first from a locally cached JSON copy and then
 * refreshed from a backend call. onCreate attaches the adapter to the shared Profiledata list,
 * runs FillData to load the cache (setting datastatus and Id), then runs BindProfile. BindProfile
 * posts the stored token and, on success, writes the reply back to the cache and replaces the list
 * contents. datastatus also decides whether the progress dialog appears, so it shows only when no
 * cached rows were found. Back and toolbar-home presses open a confirmation dialog whose yes
 * button returns to ProfilePanelActivity.
 */
package com.cylara.nhphris.Activity.Profile

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cylara.nhphris.Activity.Panel.ProfilePanelActivity
import com.cylara.nhphris.Adapter.ServiceHistoryRecyclerAdapter
import com.cylara.nhphris.BackEndApi
import com.cylara.nhphris.DataModel.dataclassobject.ServiceInfo
import com.cylara.nhphris.DataModel.dataclassobject.ServiceInfoList
import com.cylara.nhphris.DataModel.dataclassobject.Servicedata
import com.cylara.nhphris.R
import com.cylara.nhphris.Utils.ConnectivityUtils
import com.cylara.nhphris.Utils.SharedPrefsUtils
import com.cylara.nhphris.database.DatabaseHelper
import com.cylara.nhphris.database.DbTables.Cachedata
import com.cylara.nhphris.database.InitializeDatabase
import com.cylara.nhphris.network.WebServiceClient
import com.cylara.nhphris.progress.Progressbar

import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ServiceHistoryActivity : AppCompatActivity() {
    var pDialog: Progressbar? = null
    lateinit var dbHelper: DatabaseHelper
    /**
     * The adapter holds this same list instance, so it is only changed in place (clear/addAll) and
     * then followed by notifyDataSetChanged, never reassigned.
     */
    var Profiledata=ArrayList<Servicedata>()
    private lateinit var norecordIV: TextView
    private lateinit var mToolbar: Toolbar
    private lateinit var topic_recyclerview: RecyclerView
    private var content_dashboard: RelativeLayout? = null
    lateinit var topicRecyclerAdapter: ServiceHistoryRecyclerAdapter
    lateinit var postBody : RequestBody
    var message: String = ""
    /**
     * True once FillData has found a cached entry; BindProfile then skips the progress dialog and
     * updates the existing cache row instead of inserting a new one.
     */
    var datastatus = false
    /**
     * Row id of the cached entry, set only when datastatus is true and used as the target of the
     * cache update.
     */
    var Id      = 0
    /**
     * Set on the first back or home press and cleared by a delayed runnable 2000 ms later.
     */
    private var doubleBackToExitPressedOnce: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_history)
        norecordIV =  findViewById(R.id.norecordIV)
        topic_recyclerview =  findViewById(R.id.topic_recyclerview)
        pDialog =  Progressbar(this@ServiceHistoryActivity)
        setUpToolbar(getString(R.string.my_profile_text))
        dbHelper =InitializeDatabase.getDB(this@ServiceHistoryActivity)
        var layoutManager = LinearLayoutManager(this@ServiceHistoryActivity)
        layoutManager.orientation = RecyclerView.VERTICAL
        topic_recyclerview.layoutManager = layoutManager
        topic_recyclerview.itemAnimator = DefaultItemAnimator()
        topicRecyclerAdapter = ServiceHistoryRecyclerAdapter(this@ServiceHistoryActivity, Profiledata)
        topic_recyclerview.adapter = topicRecyclerAdapter
        // FillData must run before BindProfile so that datastatus and Id are already set when the
        // response callback chooses between insert and update.
        FillData()
        BindProfile()
    }

    private fun BindProfile() {
        // Without a network nothing is requested, and whatever FillData showed from the cache
        // stays on screen.
        if (ConnectivityUtils.isNetworkEnabled(this@ServiceHistoryActivity)) {
            if(!datastatus)
            pDialog!!.Show(this,"")
            try {
                // The request body is a JSON object with a single token field taken from the
                // NhpInfo preferences.
                val postdata = JSONObject()
                postdata.put("token", SharedPrefsUtils.getSharedPrefString(this,"NhpInfo","token", ""))
                postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postdata.toString())
            } catch (e: JSONException) {e.printStackTrace()}
            val apiService = WebServiceClient.getClient().create(BackEndApi::class.java)
            val call: Call<ServiceInfo> = apiService.SERVICEHISTORYDETAILS(postBody)
            call.enqueue(object : Callback<ServiceInfo?> {
                // Retrofit delivers these callbacks on the Android main thread, which is why views
                // and the adapter are touched directly here.
                override fun onResponse(call: Call<ServiceInfo?>, response: Response<ServiceInfo?>) {
                    val statuscode = response.code()
                    val serviceInfo  = response.body()
                    val status = serviceInfo?.status
                    message     = serviceInfo?.message ?: ""
                    if(!datastatus)
                    pDialog!!.Dismiss()
                    // Both the body status "1" and HTTP 200 are required; a null body gives a null
                    // status, so neither branch runs and only the dialog is dismissed.
                    if (status == "1" && statuscode == 200) {
                        val serviceInfoList =  serviceInfo?.response_data
                        if(serviceInfoList!!.size >0){
                            // Only the first element's data is shown, but the whole response_data
                            // list is cached, matching FillData, which reads listdata[0].data
                            // back.
                            val topiclist: List<Servicedata> = serviceInfoList[0].data
                            val json = Gson().toJson(serviceInfoList)
                            // Example: on first launch no cache row exists, so a row is inserted;
                            // on a later launch FillData finds it, sets Id, and this reply updates
                            // that row.
                            if(!datastatus) {
                                var cache = ArrayList<Cachedata>()
                                cache.add(Cachedata("servicehistorydata",json))
                                dbHelper.CachedataDao().createAll(cache)
                            }else{
                                dbHelper.CachedataDao().update(Id,json)
                            }
                            // Replaces any rows shown from the cache with the fresh ones.
                            Profiledata.clear()
                            Profiledata.addAll(topiclist)
                            topicRecyclerAdapter.notifyDataSetChanged()
                            norecordIV.visibility = View.GONE
                            topic_recyclerview.visibility = View.VISIBLE
                        }else{
                            norecordIV.visibility = View.VISIBLE
                            topic_recyclerview.visibility = View.GONE
                        }
                    } else if (status == "0" && statuscode == 200) {
                        // A status "0" reply shows the server's message and leaves the list
                        // unchanged.
                        Toast.makeText(this@ServiceHistoryActivity,message,Toast.LENGTH_LONG).show()
                    }
                }
                override fun onFailure(call: Call<ServiceInfo?>, t: Throwable) {
                    // Failures are only logged; cached rows, if any, remain visible.
                    Log.d("ERROR : ", " " + t)
                    if(!datastatus)
                    pDialog!!.Dismiss()
                }
            })
        }
    }

    private fun FillData() {
        // The cache type key must match the one used when BindProfile inserts the row.
        val cacheExist   = dbHelper.CachedataDao().getAllCacheType("servicehistorydata")
        datastatus = cacheExist.size > 0
        if(cacheExist.size >0){
            val gson = Gson()
            // A TypeToken is needed so Gson can rebuild the generic list element type.
            val type = object : TypeToken<List<ServiceInfoList>?>() {}.type
            val listdata = gson.fromJson<ArrayList<ServiceInfoList>>(cacheExist[0].data, type)
            // Only the first cached row for this type is read.
            Id = cacheExist[0].id
            // Profiledata is still empty here because FillData runs once from onCreate before any
            // network reply.
            Profiledata.addAll(listdata[0].data)
            if (Profiledata.size>0) {
                norecordIV.visibility = View.GONE
                topic_recyclerview.visibility = View.VISIBLE
                topicRecyclerAdapter.notifyDataSetChanged()
            }else{
                norecordIV.visibility = View.VISIBLE
                topic_recyclerview.visibility = View.GONE
            }
        }else{
            norecordIV.visibility = View.VISIBLE
            topic_recyclerview.visibility = View.GONE
        }
    }

    /**
     * Enables the up arrow, whose press arrives as android.R.id.home in onOptionsItemSelected.
     */
    private fun setUpToolbar(title: String) {
        mToolbar = findViewById(R.id.toolbar_personaldtl) as Toolbar
        if (mToolbar != null) {
            setSupportActionBar(mToolbar)
            val ab = supportActionBar
            ab!!.title = title
            ab.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // A second home press within 2000 ms returns false, so the item is reported as not
                // handled here; the first press opens the confirmation dialog and returns true.
                if (doubleBackToExitPressedOnce) {
                    return false
                }
                this.doubleBackToExitPressedOnce = true
                open();
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        doubleBackToExitPressedOnce = false
                    }
                }, 2000)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The transition is set before the flag check, on every back press.
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)
        // A second press within 2000 ms performs the default back behaviour; the first only shows
        // the confirmation dialog.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }
        this.doubleBackToExitPressedOnce = true
        open();
        Handler().postDelayed(object : Runnable {
            override fun run() {
                doubleBackToExitPressedOnce = false
            }
        }, 2000)
    }

    fun open(){
        // Builds a title-less dialog from the customeback layout; no just closes it, while yes
        // opens ProfilePanelActivity and finishes this activity.
        val openDialog = Dialog(this)
        openDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        openDialog.setContentView(R.layout.customeback)
        val title = openDialog.findViewById(R.id.txtmessage) as TextView
        title.text = getString(R.string.customeback)
        val no =  openDialog.findViewById(R.id.btn_no) as Button
        val yes =  openDialog.findViewById(R.id.btn_yes) as Button
        no.setOnClickListener {
            openDialog.dismiss()
        }
        yes.setOnClickListener {
            openDialog.dismiss()
            val back_intent =  Intent(this@ServiceHistoryActivity, ProfilePanelActivity::class.java)
            startActivity(back_intent)
            finish()
        }
        openDialog.show()
    }

}
