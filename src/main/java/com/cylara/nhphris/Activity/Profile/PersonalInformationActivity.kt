/*
 * Shows the user's personal details in a list, first from a locally cached JSON row and then
 * refreshed from the backend when a network is available. onCreate binds the RecyclerView adapter
 * to the shared Profiledata list and then calls FillData and BindProfile in that order. FillData
 * sets datastatus and Id from the cache, and BindProfile reads both to decide whether to show the
 * progress dialog and whether to insert or update the cache row. Back and toolbar-home presses
 * open a confirmation dialog leading to ProfilePanelActivity, with a two-second flag that lets a
 * second press through.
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
import com.cylara.nhphris.Adapter.PersonalDetailsRecyclerAdapter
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

import java.lang.reflect.Type

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PersonalInformationActivity : AppCompatActivity() {
    private var doubleBackToExitPressedOnce = false
    private var content_dashboard: RelativeLayout? = null
    private lateinit var mToolbar: Toolbar
    lateinit var postBody: RequestBody
    var message = ""
    lateinit var dbHelper: DatabaseHelper
    var pDialog: Progressbar? = null
    /**
     * True when FillData found a cached "personaldata" row; it decides whether the progress dialog
     * is shown and whether the fresh response is inserted as a new cache row or written over the
     * existing one.
     */
    var datastatus=false
    /**
     * Primary key of the cached row read by FillData, passed to the DAO update; it stays 0 when
     * nothing was cached, but then only the insert path runs.
     */
    var Id: Int =0
    private lateinit var norecordIV:TextView
    lateinit var topicRecyclerAdapter: PersonalDetailsRecyclerAdapter
    private lateinit var topic_recyclerview: RecyclerView
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced with a new list.
     */
    var Profiledata=ArrayList<dataclassobject.Profiledata>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_information)

        norecordIV=findViewById(R.id.norecordIV)
        topic_recyclerview=findViewById(R.id.topic_recyclerview)
        pDialog = Progressbar(this)
        setUpToolbar(getString(R.string.my_profile_text))

        dbHelper = InitializeDatabase.getDB(this)
        val mLayoutManagerRecent = LinearLayoutManager(this@PersonalInformationActivity)
        mLayoutManagerRecent.orientation = LinearLayoutManager.VERTICAL
        topic_recyclerview.setLayoutManager(mLayoutManagerRecent)
        topic_recyclerview.setItemAnimator(DefaultItemAnimator())

        topicRecyclerAdapter = PersonalDetailsRecyclerAdapter(this@PersonalInformationActivity,Profiledata )
        topic_recyclerview.adapter = topicRecyclerAdapter
        // FillData must run first, because BindProfile and its callback read the datastatus and Id
        // values that FillData sets.
        FillData()
        BindProfile()
    }

    /**
     * Does nothing when offline, so the cached list or the no-record view from FillData stays on
     * screen; otherwise it posts the stored token as a JSON body and applies the result
     * asynchronously.
     */
    private fun BindProfile() {
        if (ConnectivityUtils.isNetworkEnabled(this)) {

            // The progress dialog is only shown when there is no cached data on screen
            if (!datastatus) {
                pDialog!!.Show(this@PersonalInformationActivity,"")
            }
            try {
                val obj = JSONObject()
                // The token is read from the "NhpInfo" preferences, with an empty string as the
                // default when none is stored.
                obj.put("token", SharedPrefsUtils.getSharedPrefString(this@PersonalInformationActivity, "NhpInfo", "token",""))
                postBody =
                    RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"), obj.toString())


            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val retService = WebServiceClient.getClient().create<BackEndApi>(BackEndApi::class.java)
            val callresult = retService.PERSONALDETAILS(postBody)
            // Retrofit on Android delivers these callbacks on the main thread, so the views and
            // adapter can be touched directly inside them.
            callresult.enqueue(object : Callback<dataclassobject.ProfileInfo> {
                override fun onFailure(call: Call<dataclassobject.ProfileInfo>, t: Throwable) {
                    Log.d("ERROR : ", " $t")
                    // Dismisses only under the same condition that showed the dialog, so a dialog
                    // that was never opened is not dismissed.
                    if (!datastatus) {
                        pDialog!!.Dismiss()
                    }
                }

                override fun onResponse(
                    call: Call<dataclassobject.ProfileInfo>, response: Response<dataclassobject.ProfileInfo>
                ) {
                    val statusCode = response.code()
                    val status = response.body()?.status
                    val data: List<dataclassobject.Profiledata>

                    message = response.body()?.message ?: ""
                    if (!datastatus) {
                        pDialog!!.Dismiss()
                    }

                    // Both checks must hold: HTTP 200 with status "1" refreshes the list, and HTTP
                    // 200 with status "0" shows the server message. A null body gives a null
                    // status, which matches neither branch, so a non-200 code or a missing body
                    // changes nothing on screen.
                    if (status.equals("1", ignoreCase = false) && statusCode == 200) {
                        val response_data=response.body()?.response_data
                         if (response_data!!.size>0) {
                             data = response.body()?.response_data!![0].data
                             // The whole response_data list is serialized, matching FillData,
                             // which parses it back as a list and reads only its first element.
                             val json: String = Gson().toJson(response.body()?.response_data)
                             // Insert the cache row on first load, otherwise update the existing one
                             if (!datastatus) {
                                 val cachearray: ArrayList<Cachedata> = ArrayList()
                                 cachearray.add(Cachedata("personaldata", json))
                                 dbHelper.CachedataDao().createAll(cachearray)
                             } else {
                                 dbHelper.CachedataDao().update(Id, json)
                             }

                             // Clearing first makes the server data replace the entries FillData
                             // loaded from the cache instead of being appended after them.
                             Profiledata.clear()
                             Profiledata.addAll(data)
                             topicRecyclerAdapter.notifyDataSetChanged()
                             norecordIV.setVisibility(View.GONE)
                             topic_recyclerview.setVisibility(View.VISIBLE)
                         }else{
                             norecordIV.setVisibility(View.VISIBLE)
                             topic_recyclerview.setVisibility(View.GONE)
                         }

                    }else if(status.equals("0", ignoreCase = false) && statusCode == 200){
                        Toast.makeText(this@PersonalInformationActivity, this@PersonalInformationActivity.message,Toast.LENGTH_LONG).show()
                    }
                }

            })
        }
    }

    private fun FillData() {
        val cachedRows: List<Cachedata> = dbHelper.CachedataDao().getAllCacheType("personaldata")
        // For example, one cached row sets datastatus to true and Id to that row's id; zero rows
        // leave Id at 0 and show the no-record view.
        datastatus=cachedRows.size>0
        if(cachedRows.size>0){
            val gson = Gson()
            val type: Type = object : TypeToken<List<dataclassobject.ProfileInfoList>?>() {}.type
            // Only the first cached row is read, and from its parsed list only element 0 supplies
            // the displayed entries.
            val profileInfoList: ArrayList<dataclassobject.ProfileInfoList> = gson.fromJson(cachedRows[0].data, type)
            Id = cachedRows[0].id

            val data: List<dataclassobject.Profiledata> = profileInfoList[0].data
            Profiledata.addAll(data)
            if(Profiledata.size>0){
                norecordIV.setVisibility(View.GONE)
                topic_recyclerview.setVisibility(View.VISIBLE)
                topicRecyclerAdapter.notifyDataSetChanged()
            }else{
                norecordIV.setVisibility(View.VISIBLE)
                topic_recyclerview.setVisibility(View.GONE)
            }

        }else{
            norecordIV.setVisibility(View.VISIBLE)
            topic_recyclerview.setVisibility(View.GONE)
        }
    }

    private fun setUpToolbar(title: String) {
        mToolbar = findViewById(R.id.toolbar_personaldtl)
        if (mToolbar != null) {
            setSupportActionBar(mToolbar)
            val ab = supportActionBar
            ab!!.title = title
            ab.setDisplayHomeAsUpEnabled(true)
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // A second home press within two seconds of the first returns false without
                // opening another dialog.
                if (doubleBackToExitPressedOnce) {
                    return false
                }
                this.doubleBackToExitPressedOnce = true
                open()

                // Resets the flag after 2000 ms, so the next press opens the confirmation dialog
                // again.
                Handler().postDelayed(java.lang.Runnable { doubleBackToExitPressedOnce = false }, 2000)
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    override fun onBackPressed() {
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit);
        // A second back press within two seconds of the first falls through to the default back
        // handling, which finishes this screen without the dialog.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }

        this.doubleBackToExitPressedOnce = true
        open()

        Handler().postDelayed(java.lang.Runnable { doubleBackToExitPressedOnce = false }, 2000)

    }

    /**
     * Builds a title-less confirmation dialog from the customeback layout. "No" only dismisses it,
     * while "Yes" starts ProfilePanelActivity and finishes this activity so it is not left on the
     * back stack.
     */
    fun open() {
        val openDialog = Dialog(this)
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        openDialog.setContentView(R.layout.customeback)
        val txtmessage = openDialog.findViewById<View>(R.id.txtmessage) as TextView
        val No_Btn = openDialog.findViewById<View>(R.id.btn_no) as Button
        val Yes_Btn = openDialog.findViewById<View>(R.id.btn_yes) as Button
        txtmessage.setText(getString(R.string.customeback))
        No_Btn.setOnClickListener { openDialog.dismiss() }
        Yes_Btn.setOnClickListener {
            openDialog.dismiss()
            val dashIntent = Intent(this@PersonalInformationActivity, ProfilePanelActivity::class.java)
            startActivity(dashIntent)
            finish()
        }
        openDialog.show()
    }

}
