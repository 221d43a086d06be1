/*
 * Shows the user's previous out-door duty records, first from a locally cached copy and then from
 * a fresh server response. onCreate calls FillData, which reads the cache row of type
 * "outdoordata" into outdoorList and records in datastatus and Id whether a row exists and which
 * one. BindOutdoorList then posts the saved token to VIEW_OUTDOOR. On success it inserts or
 * updates that row and replaces the list. Back and home presses open a confirmation dialog, and a
 * second press within two seconds goes past it.
 */
package com.cylara.nhphris.Activity.SubPanel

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
import com.cylara.nhphris.Activity.Panel.OutDoorDutiesPanelActivity
import com.cylara.nhphris.Adapter.OutdoorViewRecyclerAdapter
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

import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OutDoorViewActivity : AppCompatActivity() {
    var pDialog: Progressbar? = null
    private lateinit var mToolbar: Toolbar
    private lateinit var norecordIV: TextView
    private lateinit var content_dashboard: RelativeLayout
    private lateinit var topic_recyclerview: RecyclerView
    /**
     * The adapter holds this same list instance, so every refresh clears and refills it in place
     * and then calls notifyDataSetChanged rather than assigning a new list.
     */
    var outdoorList = ArrayList<dataclassobject.OutdoorViewdata>()
    var message: String = ""
    lateinit var postBody: RequestBody
    lateinit var topicRecyclerAdapter: OutdoorViewRecyclerAdapter
    lateinit var dbHelper: DatabaseHelper
    /**
     * Set by the first back or home press and cleared by a delayed runnable 2000 ms later, so only
     * a second press inside that window skips the dialog.
     */
    private var doubleBackToExitPressedOnce: Boolean = false
    /**
     * True when FillData found a cached row. It hides the progress dialog during the network call
     * and makes the response update row Id instead of inserting a new row.
     */
    var datastatus = false
    var Id: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_out_door_view)
        norecordIV = findViewById(R.id.norecordIV)
        topic_recyclerview = findViewById(R.id.topic_recyclerview)
        pDialog = Progressbar(this@OutDoorViewActivity)
        setUpToolbar(getString(R.string.previous_outduty_text))
        dbHelper = InitializeDatabase.getDB(this@OutDoorViewActivity)
        val llm = LinearLayoutManager(this@OutDoorViewActivity)
        llm.orientation = LinearLayoutManager.VERTICAL
        topic_recyclerview.layoutManager = llm
        topic_recyclerview.itemAnimator = DefaultItemAnimator()
        topicRecyclerAdapter = OutdoorViewRecyclerAdapter(this@OutDoorViewActivity, outdoorList)
        topic_recyclerview.adapter = topicRecyclerAdapter
        // Must run before BindOutdoorList so the cached list is on screen and datastatus and Id are
        // set before the response decides between insert and update.
        FillData()
        BindOutdoorList()
    }

    /**
     * Does nothing without network, so the cached list or the no-record view from FillData stays
     * as it is.
     */
    private fun BindOutdoorList() {
        if (ConnectivityUtils.isNetworkEnabled(this@OutDoorViewActivity)) {
            if (!datastatus) {
                // The progress dialog only appears when there was nothing cached to show;
                // otherwise the cached list stays usable while the refresh runs.
                pDialog!!.Show(this@OutDoorViewActivity, "")
            }
            try {
                val jsonObject = JSONObject()
                // The token comes from the "NhpInfo" preferences and defaults to an empty string
                // when none is stored.
                jsonObject.put(
                    "token", SharedPrefsUtils.getSharedPrefString(
                        this@OutDoorViewActivity,
                        "NhpInfo", "token", ""
                    )
                )
                postBody = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    jsonObject.toString()
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val apiInterface = WebServiceClient.getClient().create(BackEndApi::class.java)
            val call = apiInterface.VIEW_OUTDOOR(postBody)
            // Runs asynchronously; onResponse and onFailure arrive later on the main thread
            // through Retrofit's Android callback executor, which is why they can touch the views
            // directly.
            call.enqueue(object : Callback<dataclassobject.OutdoorViewInfo?> {
                override fun onResponse(
                    call: Call<dataclassobject.OutdoorViewInfo?>,
                    response: Response<dataclassobject.OutdoorViewInfo?>
                ) {
                    val statuscode = response.code()
                    val status = response.body()?.status
                    // Falls back to an empty string when the body is null, for example on a
                    // non-2xx response.
                    message = response.body()?.message ?: ""
                    if (!datastatus) {
                        pDialog!!.Dismiss()
                    }
                    // Both the body status "1" and HTTP 200 are required; any other combination
                    // falls through with no visible change beyond dismissing the dialog.
                    if (status == "1" && statuscode == 200) {
                        val responseData = response.body()?.response_data
                        if (responseData!!.size > 0) {
                            val data = response.body()?.response_data!![0].data
                            val outdoorJson = Gson().toJson(responseData)
                            // The same flag set by FillData decides the write, so a device with a
                            // cached row keeps one row of this type rather than adding another on
                            // each visit.
                            if (!datastatus) {
                                val cacheRows = mutableListOf<Cachedata>()
                                val cacheRow = Cachedata("outdoordata", outdoorJson)
                                cacheRows.add(cacheRow)
                                dbHelper.CachedataDao().createAll(cacheRows)
                            } else {
                                dbHelper.CachedataDao().update(Id, outdoorJson)
                            }
                            // Clearing first replaces the cached records instead of appending the
                            // server records after them.
                            outdoorList.clear()
                            outdoorList.addAll(data)
                            topicRecyclerAdapter.notifyDataSetChanged()
                            norecordIV.visibility = View.GONE
                            topic_recyclerview.visibility = View.VISIBLE
                        } else {
                            // An empty response_data shows the no-record view but leaves any
                            // existing cache row untouched.
                            norecordIV.visibility = View.VISIBLE
                            topic_recyclerview.visibility = View.GONE
                        }
                    } else if (status == "0" && statuscode == 200) {
                        // Status "0" with HTTP 200 shows the server's message and keeps whatever
                        // FillData displayed.
                        Toast.makeText(this@OutDoorViewActivity, message, Toast.LENGTH_LONG).show()
                    }
                }

                // A failed call only logs and dismisses the dialog, leaving the cached list on
                // screen.
                override fun onFailure(call: Call<dataclassobject.OutdoorViewInfo?>, t: Throwable) {
                    Log.d("ERROR : ", " " + t.toString())
                    if (!datastatus) {
                        pDialog!!.Dismiss()
                    }
                }
            })
        }
    }

    /**
     * Reads cache rows of type "outdoordata" and uses only the first; it must run before
     * BindOutdoorList because it sets datastatus and Id.
     */
    private fun FillData() {
        val cachedRows: List<Cachedata> =
           dbHelper.CachedataDao().getAllCacheType("outdoordata")

        datastatus = cachedRows.size > 0
        if (cachedRows.size > 0) {
            val data = cachedRows[0].data
            val token = object : TypeToken<MutableList<dataclassobject.OutdoorViewInfoList>>() {}.type
            val cachedList = Gson().fromJson<Any>(data, token) as ArrayList<dataclassobject.OutdoorViewInfoList>
            Id = cachedRows[0].id
            outdoorList.addAll(cachedList[0].data)
            // A cached row whose first entry has no records still shows the no-record view.
            if (outdoorList.size > 0) {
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
     * Installs the toolbar as the action bar with the given title and an up arrow, whose press
     * reaches onOptionsItemSelected as android.R.id.home.
     */
    private fun setUpToolbar(title: String) {
        mToolbar = findViewById(R.id.toolbar_personaldtl)
        if (mToolbar != null) {
            setSupportActionBar(mToolbar)
            val actionBar = supportActionBar
            actionBar!!.title = title
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // A second tap within 2000 ms returns false without opening another dialog.
                if (doubleBackToExitPressedOnce) {
                    return false
                }
                doubleBackToExitPressedOnce = true
                open()
                Handler().postDelayed(Runnable { doubleBackToExitPressedOnce = false }, 2000)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The transition is set before the check, so it applies on whichever path leaves the
        // screen.
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)

        if (doubleBackToExitPressedOnce) {
            // The second press within the window runs the default back handling and skips the
            // dialog.
            super.onBackPressed()
            return
        }
        doubleBackToExitPressedOnce = true
        open()
        Handler().postDelayed(Runnable { doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * Confirmation dialog: "no" only dismisses it; "yes" opens OutDoorDutiesPanelActivity and
     * finishes this activity so it is removed from the back stack.
     */
    fun open() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.customeback)
        val text = dialog.findViewById<TextView>(R.id.txtmessage)
        text.text = resources.getString(R.string.customeback)
        val dialogButtonno = dialog.findViewById(R.id.btn_no) as Button
        val dialogButtonyes = dialog.findViewById(R.id.btn_yes) as Button
        dialogButtonno.setOnClickListener {
            dialog.dismiss()
        }
        dialogButtonyes.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(this@OutDoorViewActivity, OutDoorDutiesPanelActivity::class.java)
            startActivity(intent)
            finish()
        }
        dialog.show()
    }


}
