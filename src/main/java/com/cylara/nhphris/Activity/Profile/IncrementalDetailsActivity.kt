/*
 * Shows a list of increment records, first from a locally cached JSON copy and then from a fresh
 * server response. onCreate binds the RecyclerView adapter to the Profiledata list, then FillData
 * reads the cached row stored under the type "incrementdata" and sets datastatus and Id.
 * BindProfile then posts the stored token, shows the first response_data entry and either inserts
 * or updates that cache row. FillData has to run before BindProfile, because datastatus decides
 * both whether a progress dialog appears and whether the cache row is created or updated. Back
 * presses and the toolbar home button open a confirmation dialog, and a second press within 2
 * seconds is let through.
 */
package com.cylara.nhphris.Activity.Profile

import android.app.Dialog
import android.content.Context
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
import com.cylara.nhphris.Adapter.IncrementRecyclerAdapter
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

class IncrementalDetailsActivity : AppCompatActivity() {

    var pDialog: Progressbar? = null
    /**
     * The adapter holds this same list instance, so every refresh clears or adds to it in place
     * and then calls notifyDataSetChanged instead of building a new adapter.
     */
    var Profiledata = ArrayList<dataclassobject.Incrementdata>()
    var message: String = ""
    private lateinit var mToolbar: Toolbar
    lateinit var topicRecyclerAdapter: IncrementRecyclerAdapter
    private var doubleBackToExitPressedOnce: Boolean = false
    lateinit var postBody: RequestBody
    lateinit var dbHelper: DatabaseHelper
    /**
     * True only when FillData found a cached row; it is read later to hide the spinner and to
     * choose update over insert.
     */
    var datastatus: Boolean = false
    /**
     * Primary key of the cached row, copied in FillData and passed to dao.update in BindProfile.
     */
    var Id = 0
    private lateinit var norecordIV: TextView
    private lateinit var topic_recyclerview: RecyclerView
    private var content_dashboard: RelativeLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_incremental_details)
        norecordIV = findViewById<View>(R.id.norecordIV) as TextView
        topic_recyclerview = findViewById<View>(R.id.topic_recyclerview) as RecyclerView


        pDialog = Progressbar(this@IncrementalDetailsActivity)

        setUpToolbar(getString(R.string.my_profile_text))

        dbHelper = InitializeDatabase.getDB(this)

        val mLayoutManager = LinearLayoutManager(this@IncrementalDetailsActivity)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        topic_recyclerview.layoutManager = mLayoutManager
        topic_recyclerview.itemAnimator = DefaultItemAnimator()

        topicRecyclerAdapter = IncrementRecyclerAdapter(this@IncrementalDetailsActivity, Profiledata)
        topic_recyclerview.adapter = topicRecyclerAdapter

        // Cached items appear at once; the network call below may replace them afterwards.
        FillData()

        BindProfile()
    }


    private fun BindProfile() {
        if (ConnectivityUtils.isNetworkEnabled(this@IncrementalDetailsActivity)) {
            // When cached data is already on screen, the refresh runs without a blocking progress
            // dialog.
            if (!datastatus) {
                pDialog!!.Show(this@IncrementalDetailsActivity, "")
            }

            try {
                val jsonObject = JSONObject()
                // The token comes from the "NhpInfo" preferences and falls back to an empty string
                // when none is stored.
                jsonObject.put("token", SharedPrefsUtils.getSharedPrefString(this@IncrementalDetailsActivity, "NhpInfo", "token", ""))
                postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val restApiService = WebServiceClient.getClient().create(BackEndApi::class.java)
            // Retrofit on Android delivers these callbacks on the main thread, so the views and
            // the adapter are touched directly.
            restApiService.INCREMENTDETAILS(postBody).enqueue(object : Callback<dataclassobject.IncrementInfo> {
                override fun onResponse(call: Call<dataclassobject.IncrementInfo>, response: Response<dataclassobject.IncrementInfo>) {

                    val statusCode = response.code()
                    val incrementInfo = response.body()
                    val status = incrementInfo?.status
                    var incrementList: List<dataclassobject.Incrementdata>? = null

                    // A null body leaves message empty, and status stays null, so neither branch
                    // below runs.
                    message = incrementInfo?.message ?: ""
                    if (!datastatus) {
                        pDialog!!.Dismiss()
                    }

                    // Both the HTTP code and the body status must match; any other combination
                    // only dismisses the dialog and keeps whatever list is showing.
                    if (status == "1" && statusCode == 200) {
                        val response_data = incrementInfo?.response_data
                        if (response_data!!.size > 0) {

                            // Only the first entry's data is displayed, but the whole
                            // response_data list is serialized, matching FillData, which reads
                            // CacheList[0].data back.
                            incrementList = incrementInfo?.response_data!![0].data
                            val gson = Gson()
                            val datalist = gson.toJson(response_data)

                            // On a first launch with no cache, a new "incrementdata" row is
                            // inserted; on the next launch FillData finds it, datastatus becomes
                            // true, and this branch rewrites row Id instead.
                            if (!datastatus) {
                                val cachedataList = ArrayList<Cachedata>()
                                cachedataList.add(Cachedata("incrementdata", datalist))
                                dbHelper.CachedataDao().createAll(cachedataList)
                            } else {
                                val dao = dbHelper.CachedataDao()
                                dao.update(Id, datalist)
                            }

                            // Clearing first replaces the cached items rather than appending
                            // duplicates of them.
                            Profiledata.clear()
                            Profiledata.addAll(incrementList)
                            topicRecyclerAdapter.notifyDataSetChanged()

                            norecordIV.visibility = View.GONE
                            topic_recyclerview.visibility = View.VISIBLE

                        } else {
                            norecordIV.visibility = View.VISIBLE
                            topic_recyclerview.visibility = View.GONE
                        }

                    } else if (status == "0" && statusCode == 200) {
                        // Status "0" surfaces the server's message to the user.
                        Toast.makeText(this@IncrementalDetailsActivity, message, Toast.LENGTH_LONG).show()

                    }
                }

                // On failure the error is only logged; any cached list stays visible.
                override fun onFailure(call: Call<dataclassobject.IncrementInfo>, t: Throwable) {
                    Log.d("ERROR : ", " " + t)
                    if (!datastatus) {
                        pDialog!!.Dismiss()
                    }
                }
            })
        }
    }



    private fun FillData() {
        // All cache rows of type "incrementdata" are fetched, but only the first one is used
        // below.
        val allCacheType = dbHelper.CachedataDao().getAllCacheType("incrementdata")
        if (allCacheType.size > 0) {
            datastatus = true
        } else {
            datastatus = false
        }
        if (allCacheType.size > 0) {
            val gson = Gson()
            // The TypeToken keeps the generic List element type so Gson can build
            // IncrementInfoList objects instead of plain maps.
            val type = object : TypeToken<List<dataclassobject.IncrementInfoList>>() {

            }.type
            val CacheList = gson.fromJson<List<dataclassobject.IncrementInfoList>>(allCacheType[0].data, type)
            Id = allCacheType[0].id
            Profiledata.addAll(CacheList[0].data)

            // A cached but empty list still falls through to the no-record view.
            if (Profiledata.size > 0) {
                norecordIV.visibility = View.GONE
                topic_recyclerview.visibility = View.VISIBLE
                topicRecyclerAdapter.notifyDataSetChanged()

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
     * Replaces the default action bar with the layout's toolbar and enables the up arrow, which
     * arrives in onOptionsItemSelected as android.R.id.home.
     */
    private fun setUpToolbar(title: String) {

        mToolbar = findViewById<View>(R.id.toolbar_personaldtl) as Toolbar
        setSupportActionBar(mToolbar)
        val actionBar = supportActionBar!!
        actionBar.title = title
        actionBar.setDisplayHomeAsUpEnabled(true)


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            // The first tap opens the confirmation dialog and consumes the event; a second tap
            // within 2000 ms returns false without opening another dialog.
            android.R.id.home -> {

                if (doubleBackToExitPressedOnce) {
                    return false
                }

                this.doubleBackToExitPressedOnce = true
                open()

                // Handler() posts to the current thread's looper; after 2 seconds the flag resets
                // so the next press opens the dialog again.
                Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
                return true
            }

            else -> return super.onOptionsItemSelected(item)

        }

    }

    /**
     * The first press opens the dialog; a second press within 2 seconds falls through to the
     * default back handling and closes the screen.
     */
    override fun onBackPressed() {
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }

        this.doubleBackToExitPressedOnce = true
        open()

        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * "No" only closes the dialog; "Yes" opens ProfilePanelActivity and finishes this screen so it
     * is removed from the back stack.
     */
    fun open() {
        val openDialog = Dialog(this@IncrementalDetailsActivity)
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        openDialog.setContentView(R.layout.customeback)
        val text = openDialog.findViewById<View>(R.id.txtmessage) as TextView
        text.text = this.getString(R.string.customeback)

        val declineButton = openDialog.findViewById<View>(R.id.btn_no) as Button
        val btn_yes = openDialog.findViewById<View>(R.id.btn_yes) as Button


        declineButton.setOnClickListener { openDialog.dismiss() }
        btn_yes.setOnClickListener {
            openDialog.dismiss()
            val i = Intent(this@IncrementalDetailsActivity, ProfilePanelActivity::class.java)
            startActivity(i)
            finish()
        }

        openDialog.show()
    }


}
