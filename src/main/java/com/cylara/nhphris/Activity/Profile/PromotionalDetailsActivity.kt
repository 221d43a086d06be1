/*
 * Shows a list of promotion records in a RecyclerView, first from a locally cached JSON copy and
 * then refreshed from a backend call. onCreate binds the adapter to Profiledata, then FillData
 * loads the cache row stored under "promotiondata" and sets datastatus and Id. BindProfile then
 * posts the saved token and, on success, refills the list and either updates that cache row or
 * inserts a new one. FillData must run before BindProfile, because datastatus decides both whether
 * a progress dialog appears and whether the cache is updated or inserted. Back and toolbar-home
 * presses open a confirmation dialog that leads to ProfilePanelActivity.
 */
package com.cylara.nhphris.Activity.Profile

import android.app.Activity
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
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cylara.nhphris.Activity.Panel.ProfilePanelActivity
import com.cylara.nhphris.Adapter.PromotionRecyclerAdapter
import com.cylara.nhphris.BackEndApi
import com.cylara.nhphris.DataModel.dataclassobject.PromotionInfo
import com.cylara.nhphris.DataModel.dataclassobject.PromotionInfoList
import com.cylara.nhphris.DataModel.dataclassobject.Promotiondata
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

class PromotionalDetailsActivity : AppCompatActivity() {

    private lateinit var norecordIV: TextView
    lateinit var dbHelper: DatabaseHelper
    var pDialog: Progressbar? = null
    private var doubleBackToExitPressedOnce = false
    private var content_dashboard: RelativeLayout? = null
    var message: String = ""
    lateinit var postBody: RequestBody
    lateinit var topicRecyclerAdapter: PromotionRecyclerAdapter
    private var mToolbar: Toolbar? = null
    /**
     * Changed in place by FillData and BindProfile, each of which calls notifyDataSetChanged on
     * the adapter built from this list after adding items.
     */
    var Profiledata: ArrayList<Promotiondata> = ArrayList()
    private lateinit var topic_recyclerview: RecyclerView
    /**
     * True when a cached copy was found at startup; the refresh then runs without a progress
     * dialog and overwrites the cache row Id instead of inserting a new one.
     */
    var datastatus = false
    /**
     * Primary key of the cache row read by FillData, used by update in BindProfile; remains 0 when
     * nothing was cached.
     */
    var Id = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promotional_details)
        norecordIV = findViewById(R.id.norecordIV)
        topic_recyclerview = findViewById(R.id.topic_recyclerview)
        val activity: Activity = this@PromotionalDetailsActivity
        pDialog = Progressbar(activity)
        setUpToolbar(getString(R.string.my_profile_text))
        dbHelper = InitializeDatabase.getDB(this)
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.VERTICAL
        topic_recyclerview.layoutManager = layoutManager
        topic_recyclerview.itemAnimator = DefaultItemAnimator()
        topicRecyclerAdapter = PromotionRecyclerAdapter(activity, Profiledata)
        topic_recyclerview.adapter = topicRecyclerAdapter
        // Cached items appear immediately, and BindProfile later replaces them if the server
        // returns data; without a network connection only the cached view is shown.
        FillData()
        BindProfile()
    }

    private fun BindProfile() {
        val activity: Activity = this@PromotionalDetailsActivity
        if (ConnectivityUtils.isNetworkEnabled(activity)) {
            // The dialog is shown only when no cached data is on screen, and every Dismiss call
            // below is guarded by the same condition.
            if (!datastatus) pDialog!!.Show(activity, "")
            try {
                val jsonObject = JSONObject()
                jsonObject.put("token", SharedPrefsUtils.getSharedPrefString(activity, "NhpInfo", "token", ""))
                // The body is a JSON object with a single "token" field, read from the "NhpInfo"
                // preferences with an empty string as default.
                postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val restService = WebServiceClient.getClient().create(BackEndApi::class.java)
            val call: Call<PromotionInfo> = restService.PROMOTIONDETAILS(postBody)
            call.enqueue(object : Callback<PromotionInfo> {
                override fun onResponse(call: Call<PromotionInfo>, response: Response<PromotionInfo>) {
                    val statusCode = response.code()
                    val promotiondata: PromotionInfo? = response.body()
                    var status: String? = promotiondata?.status
                    // A null body yields a null status and an empty message.
                    message = promotiondata?.message ?: ""

                    if (!datastatus) pDialog!!.Dismiss()

                    // The nullable equals returns false for a null status, so a missing body or a
                    // non-200 code matches neither branch and the cached list stays visible.
                    if (status.equals("1") && statusCode == 200) {
                        val list = promotiondata!!.response_data
                        if (list.size > 0) {
                            val ResponseObj = promotiondata.response_data

                            // Only the first group's items are displayed, while the whole
                            // response_data list is serialized, the same shape FillData later
                            // parses and reads at index 0.
                            val mylist = ResponseObj[0].data

                            val json = Gson().toJson(ResponseObj)
                            // With a cache present, its row Id is overwritten; otherwise a new row
                            // is inserted under the "promotiondata" type.
                            if(datastatus){
                                dbHelper.CachedataDao().update(Id,json)
                            }else {
                                val datalist: MutableList<Cachedata> = ArrayList()
                                datalist.add(Cachedata("promotiondata", json))
                                dbHelper.CachedataDao().createAll(datalist)
                            }

                            // Clearing first replaces the cached items instead of appending
                            // duplicates to them.
                            Profiledata.clear()
                            Profiledata.addAll(mylist)

                            topicRecyclerAdapter.notifyDataSetChanged()
                            norecordIV.visibility = View.GONE
                            topic_recyclerview.visibility = View.VISIBLE
                        } else {
                            norecordIV.visibility = View.VISIBLE
                            topic_recyclerview.visibility = View.GONE
                        }
                    } else if (status.equals("0") && statusCode == 200) {
                        Toast.makeText(this@PromotionalDetailsActivity, message, Toast.LENGTH_LONG).show()
                    }
                }

                // Failures are only logged, leaving whatever FillData displayed.
                override fun onFailure(call: Call<PromotionInfo>?, t: Throwable?) {
                    Log.d("ERROR : ", " $t")
                    if (!datastatus) pDialog!!.Dismiss()
                }
            })
        }
    }

    private fun FillData() {
        val promotionlist = dbHelper.CachedataDao().getAllCacheType("promotiondata")
        // This flag must be set here, before BindProfile reads it.
        datastatus = promotionlist.size > 0
        if (promotionlist.size > 0) {
            val gson = Gson()
            // A TypeToken keeps the generic list type that Gson needs to build PromotionInfoList
            // elements.
            val listType = object : TypeToken<List<PromotionInfoList?>?>() {}.type
            // Only the first cache row is read, and only the first PromotionInfoList in it is
            // shown.
            val MyPromotionlist:ArrayList<PromotionInfoList> = gson.fromJson(promotionlist[0].data, listType)
            Id = (promotionlist[0].id)
            Profiledata.addAll(MyPromotionlist[0].data)
            if(Profiledata.size>0){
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

    private fun setUpToolbar(title: String) {
        mToolbar = findViewById<View>(R.id.toolbar_personaldtl) as Toolbar
        if (mToolbar != null) {
            setSupportActionBar(mToolbar)
            supportActionBar!!.title = title
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(menu: MenuItem): Boolean {
        when (menu.itemId) {
            android.R.id.home -> {
                // A second tap within 2000 ms returns false, marking the item as not handled here;
                // the first tap opens the dialog and posts a reset of the flag after 2000 ms.
                if (doubleBackToExitPressedOnce) {
                    return false
                }
                doubleBackToExitPressedOnce = true
                open()
                Handler().postDelayed(Runnable { doubleBackToExitPressedOnce = false }, 2000)
                return true
            }
            else -> return super.onOptionsItemSelected(menu)
        }
    }

    override fun onBackPressed() {
        // The transition is requested on every back press, before the branch decides whether to
        // leave.
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)
        // A second press within the 2000 ms window falls through to the default back handling; the
        // first press only shows the dialog.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }
        doubleBackToExitPressedOnce = true
        open()
        Handler().postDelayed(Runnable { doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * Builds a title-less dialog from the customeback layout: "no" only closes it, while "yes"
     * opens ProfilePanelActivity and finishes this screen.
     */
    fun open() {
        val openDialog = Dialog(this)
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        openDialog.setContentView(R.layout.customeback)
        val textMsg = openDialog.findViewById<View>(R.id.txtmessage) as TextView
        textMsg.text = getString(R.string.customeback)
        val btnno = openDialog.findViewById<View>(R.id.btn_no) as Button
        val btnyes = openDialog.findViewById<View>(R.id.btn_yes) as Button
        btnno.setOnClickListener { openDialog.dismiss() }
        btnyes.setOnClickListener {
            openDialog.dismiss()
            val intent = Intent(this@PromotionalDetailsActivity, ProfilePanelActivity::class.java)
            startActivity(intent)
            this@PromotionalDetailsActivity.finish()
        }
        openDialog.show()
    }
}
