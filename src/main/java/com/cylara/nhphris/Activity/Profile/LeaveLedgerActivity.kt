/*
 * Shows the leave ledger as a list, first from a locally cached copy and then from a backend
 * refresh. onCreate attaches the RecyclerView adapter to the shared Profiledata list. FillData
 * then loads any cached "leaveledgerdata" row and sets datastatus and Id. BindProfile posts the
 * saved token and, on success, inserts or updates that same cache row and replaces the list
 * contents. Because datastatus decides both whether a progress dialog appears and whether the
 * cache is inserted or updated, FillData must run before BindProfile. Back navigation, by hardware
 * back or toolbar home, goes through a confirmation dialog that can return to
 * ProfilePanelActivity.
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
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cylara.nhphris.Activity.Panel.ProfilePanelActivity
import com.cylara.nhphris.Adapter.LeaveLedgerRecyclerAdapter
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

class LeaveLedgerActivity : AppCompatActivity(){

    private lateinit var mToolbar: Toolbar
    private lateinit var topic_recyclerview: RecyclerView
    lateinit var topicRecyclerAdapter : LeaveLedgerRecyclerAdapter
    private lateinit var norecordIV: TextView

    var pDialog : Progressbar?=null

    private var content_dashboard: RelativeLayout? = null

    lateinit var postBody:RequestBody

    /**
     * The adapter holds this exact list instance, so every update clears or adds to it in place
     * and then calls notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    var Profiledata: ArrayList<dataclassobject.LeaveLedgerdata> = ArrayList()

    var message: String=""
    /**
     * Set for 2000 ms after a back or home press so that a second press within that window skips
     * the dialog.
     */
    private var doubleBackToExitPressedOnce = false
    lateinit var dbHelper: DatabaseHelper
    /**
     * True when a cached row was found at startup; Id then holds that row's id so the network
     * refresh updates it instead of inserting a second row.
     */
    var datastatus: Boolean=false
    var Id: Int=0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_ledger)
        norecordIV = findViewById(R.id.norecordIV)
        topic_recyclerview = findViewById(R.id.topic_recyclerview)


        pDialog= Progressbar(this)

        setUpToolbar(getString(R.string.my_profile_text))

        dbHelper = InitializeDatabase.getDB(this)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        topic_recyclerview.layoutManager = layoutManager
        topic_recyclerview.itemAnimator = DefaultItemAnimator()
        topicRecyclerAdapter = LeaveLedgerRecyclerAdapter(this, Profiledata)
        topic_recyclerview.adapter = topicRecyclerAdapter

        // Cache is read first so the list shows immediately and datastatus is settled before
        // BindProfile checks it.
        FillData()

        BindProfile()
    }

    private fun BindProfile() {
        if (ConnectivityUtils.isNetworkEnabled(this)) {
          // The spinner appears only when there was no cached data, because otherwise the cached
          // list is already visible while the refresh runs.
          if(!datastatus) pDialog?.Show(this,"")

            try {
                val postdata = JSONObject()
                // The request body is a JSON object with a single "token" field read from the
                // "NhpInfo" preferences, defaulting to an empty string.
                postdata.put("token",SharedPrefsUtils.getSharedPrefString(this, "NhpInfo", "token", ""))
                postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postdata.toString())

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val apiService = WebServiceClient.getClient().create(BackEndApi::class.java)
            val call = apiService.LEAVELEDGER(postBody)
            // Runs asynchronously; Retrofit on Android delivers these callbacks on the main
            // thread, which is why they touch views directly.
            call.enqueue(object : Callback<dataclassobject.LeaveLedgerInfo> {
                override fun onResponse(
                    call: Call<dataclassobject.LeaveLedgerInfo>,
                    response: Response<dataclassobject.LeaveLedgerInfo>
                ) {

                    val responseCode = response.code()
                    val myProfileLeaveLedgerInfo = response.body()

                    val status = myProfileLeaveLedgerInfo?.status
                    message = myProfileLeaveLedgerInfo?.message ?: ""

                    // Uses the same condition as the show call, so a spinner is dismissed only if
                    // one was opened.
                    if(!datastatus) pDialog?.Dismiss()

                    // Both a "1" status and HTTP 200 are needed; a null body gives a null status,
                    // and any other status or code falls through with no UI change.
                    if (status == "1" && responseCode == 200) { 
                        val response_data = myProfileLeaveLedgerInfo!!.response_data
                        if (response_data.isNotEmpty()){
                            // Only the first entry's rows are displayed, but the whole
                            // response_data list is cached, which matches FillData reading element
                            // 0 back.
                            val data = response_data[0].data

                            val gson = Gson()
                            val json = gson.toJson(response_data)

                            // First load creates the cache entry, later loads refresh it
                            if(!datastatus){
                                val listData = ArrayList<Cachedata>()
                                listData.add(
                                    Cachedata(
                                        "leaveledgerdata",
                                        json
                                    )
                                )
                                dbHelper.CachedataDao().createAll(listData)
                            }
                            else{
                                dbHelper.CachedataDao().update(Id,json)
                            }

                            Profiledata.clear()
                            Profiledata.addAll(data)

                            topicRecyclerAdapter.notifyDataSetChanged()
                            norecordIV.visibility = View.GONE
                            topic_recyclerview.visibility = View.VISIBLE
                        }
                        else{
                            // An empty response_data hides the list but leaves the cache and
                            // Profiledata untouched, so the previously cached rows remain in the
                            // list even though they are no longer shown.
                            norecordIV.visibility = View.VISIBLE
                            topic_recyclerview.visibility = View.GONE
                        }
                    }
                    else if (status == "0" && responseCode == 200) {
                        Toast.makeText(this@LeaveLedgerActivity, message, Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<dataclassobject.LeaveLedgerInfo>, t: Throwable) {
                    Log.d("ERROR : ", " $t")
                    if(!datastatus) pDialog?.Dismiss()
                }
            })
        }
    }

    private fun FillData() {

        // Only the first returned row is used, and its id becomes the target for later updates.
        val cachedRows = dbHelper.CachedataDao().getAllCacheType("leaveledgerdata")
        datastatus = cachedRows.size > 0

        if (cachedRows.size > 0) {
            val gson = Gson()
            val type = object : TypeToken<List<dataclassobject.LeaveLedgerInfoList?>?>() {}.type
            // Deserializes the same list shape that BindProfile serialized, then the first
            // element's data fills the list.
            val cachedList = gson.fromJson<Any>(cachedRows[0].data, type) as ArrayList<dataclassobject.LeaveLedgerInfoList>?
            Id = cachedRows[0].id
            Profiledata.addAll(cachedList!![0].data)
            // A cached entry whose first element has no rows still shows the no-record message.
            if (Profiledata.size > 0) {
                norecordIV.visibility = View.GONE
                topic_recyclerview.visibility = View.VISIBLE
                topicRecyclerAdapter.notifyDataSetChanged()
            } else {
                norecordIV.visibility = View.VISIBLE
                topic_recyclerview.visibility = View.GONE
            }
        }
        else{
            norecordIV.visibility = View.VISIBLE
            topic_recyclerview.visibility = View.GONE
        }
    }

    /**
     * Installs the layout's toolbar as the action bar with the given title and an up arrow, which
     * arrives as android.R.id.home.
     */
    private fun setUpToolbar(title: String) {
        mToolbar = findViewById<View>(R.id.toolbar_personaldtl) as Toolbar
        if (mToolbar != null) {
            setSupportActionBar(mToolbar)
            getSupportActionBar()!!.setTitle(title)
            getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // A second home tap within 2000 ms returns false without opening another dialog.
                if (doubleBackToExitPressedOnce) {
                    return false
                }

                doubleBackToExitPressedOnce = true

                open()

                // Clears the flag after 2000 ms, so a later tap shows the dialog again.
                Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)

                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * The first press shows the confirmation dialog; a second press within 2000 ms calls
     * super.onBackPressed and leaves directly. The transition animation is requested on every
     * press.
     */
    override fun onBackPressed() {
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)

        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }

        doubleBackToExitPressedOnce = true

        open()

        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * "No" only closes the dialog. "Yes" starts ProfilePanelActivity and finishes this activity,
     * so this screen is not left on the back stack.
     */
    fun open() {
        val openDialog = Dialog(this)
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        openDialog.setContentView(R.layout.customeback)

        val message = getString(R.string.customeback)

        val msg = openDialog.findViewById(R.id.txtmessage) as TextView
        msg.text = message

        val btn_no = openDialog.findViewById(R.id.btn_no) as Button
        val btn_yes = openDialog.findViewById(R.id.btn_yes) as Button

        btn_no.setOnClickListener {
            openDialog.dismiss()
        }

        btn_yes.setOnClickListener {
            openDialog.dismiss()
            val i = Intent(this, ProfilePanelActivity::class.java)
            startActivity(i)
            finish()
        }
        openDialog.show()
    }

}
