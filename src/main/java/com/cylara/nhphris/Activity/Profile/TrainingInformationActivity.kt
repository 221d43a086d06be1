/*
 * Shows the user's training records in a list, first from a JSON cache row in the local database
 * and then from a backend request. onCreate binds the RecyclerView to the shared Profiledata list,
 * then FillData reads the "trainingdata" cache row and sets datastatus and Id. BindProfile then
 * uses those two fields to decide whether to show a progress dialog and whether to insert or
 * update the cache. Back and Up navigation share a two-second flag, and the first press opens a
 * confirmation dialog.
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
import com.cylara.nhphris.Adapter.TrainingRecyclerAdapter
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

class TrainingInformationActivity : AppCompatActivity() {
    private lateinit var mToolbar: Toolbar
    var message = ""
    var pDialog: Progressbar? = null
    /**
     * True when a cached "trainingdata" row existed when FillData ran. BindProfile then skips the
     * progress dialog and updates that row instead of inserting a new one.
     */
    var datastatus = false
    /**
     * Database id of the cached row. It is only set, and only used by the update call, when
     * datastatus is true.
     */
    var Id = 0
    /**
     * The adapter holds this same list instance, so the code changes it in place and then calls
     * notifyDataSetChanged rather than replacing it.
     */
    var Profiledata = ArrayList<dataclassobject.Trainingdata>()
    lateinit var topicRecyclerAdapter: TrainingRecyclerAdapter
    private lateinit var topic_recyclerview: RecyclerView
    private lateinit var content_dashboard: RelativeLayout
    private lateinit var norecordIV: TextView
    /**
     * Set on the first Back or Up press and cleared 2000 ms later. A second press inside that
     * window leaves the screen without the dialog.
     */
    private var doubleBackToExitPressedOnce: Boolean = false
    lateinit var postBody: RequestBody
    lateinit var dbHelper : DatabaseHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_information)

        norecordIV = findViewById(R.id.norecordIV)
        topic_recyclerview = findViewById(R.id.topic_recyclerview)

        pDialog = Progressbar(this@TrainingInformationActivity)


        setUpToolbar(getString(R.string.my_profile_text))

        dbHelper = InitializeDatabase.getDB(this)

        val layoutManager = LinearLayoutManager(this@TrainingInformationActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        topic_recyclerview.layoutManager = layoutManager
        topic_recyclerview.itemAnimator = DefaultItemAnimator()

        // The adapter receives Profiledata by reference, so later clear and addAll calls change
        // what it renders once it is notified.
        topicRecyclerAdapter = TrainingRecyclerAdapter(this@TrainingInformationActivity, Profiledata)
        topic_recyclerview.adapter = topicRecyclerAdapter

        // FillData must run before BindProfile because BindProfile reads datastatus and Id, which
        // FillData sets.
        FillData()

        BindProfile()
    }

    private fun BindProfile() {
        // When offline, no request is made and the screen keeps whatever FillData showed, either
        // cached items or the empty label.
        if (ConnectivityUtils.isNetworkEnabled(this@TrainingInformationActivity)) {
            // The progress dialog is only shown when there is no cached data to display
            if (!datastatus) {
                pDialog!!.Show(this@TrainingInformationActivity, "")
            }

            try {
                val postDataParams = JSONObject()
                // The request body carries only the token stored under "NhpInfo". It defaults to
                // "" when nothing is stored.
                postDataParams.put("token", (SharedPrefsUtils.getSharedPrefString(this@TrainingInformationActivity, "NhpInfo", "token", "")))
                postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postDataParams.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val apiService = WebServiceClient.getClient().create(BackEndApi::class.java)
            val call = apiService.TRAININGDETAILS(postBody)
            call.enqueue(object : Callback<dataclassobject.TrainingInfo> {
                override fun onResponse(call: Call<dataclassobject.TrainingInfo>, response: Response<dataclassobject.TrainingInfo>) {
                    val Status: String
                    val statusCode: Int = response.code()
                    val userResponse = response.body()

                    // With a null body this yields the string "null", so neither status branch
                    // below matches and only the dialog is dismissed. Non-200 codes also fall
                    // through silently.
                    Status = userResponse?.status.toString()
                    message = userResponse?.message ?: ""

                    if (!datastatus) {
                        pDialog!!.Dismiss()
                    }

                    if (Status.equals("1", ignoreCase = false) && statusCode == 200) {
                        if (userResponse!!.response_data.size > 0) {
                            // Only the first entry's data is displayed, but the whole
                            // response_data list is cached. FillData reads it back the same way,
                            // taking element 0's data.
                            val Data = userResponse.response_data[0].data
                            val gson = Gson()
                            val json = gson.toJson(userResponse.response_data)

                            // Create the cache entry on first load, otherwise update the existing one
                            if (!datastatus) {
                                val list = ArrayList<Cachedata>()
                                list.add(Cachedata("trainingdata", json))
                                dbHelper.CachedataDao().createAll(list)
                            } else {
                                dbHelper.CachedataDao().update(Id, json)
                            }
                            // Clearing first replaces the cached items that FillData already
                            // added, so nothing is listed twice.
                            Profiledata.clear()
                            Profiledata.addAll(Data)
                            topicRecyclerAdapter.notifyDataSetChanged()
                            norecordIV.setVisibility(View.GONE)
                            topic_recyclerview.setVisibility(View.VISIBLE)
                        } else {
                            norecordIV.setVisibility(View.VISIBLE)
                            topic_recyclerview.setVisibility(View.GONE)
                        }
                    } else if (Status.equals("0", ignoreCase = false) && statusCode == 200) {
                        // A status of "0" with HTTP 200 surfaces the server's message. Any list
                        // already shown stays as it is.
                        Toast.makeText(this@TrainingInformationActivity, message, Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<dataclassobject.TrainingInfo>, t: Throwable) {
                    // A network failure is only logged, so any cached data remains visible.
                    Log.d("ERROR : ", " " + t)
                    if (!datastatus) {
                        pDialog!!.Dismiss()
                    }
                }
            })

        }
    }

    private fun FillData(){
        // Only the first row returned for the "trainingdata" type is read, even if several exist.
        val Objects = dbHelper.CachedataDao().getAllCacheType("trainingdata")
        if (Objects.size>0){
            datastatus = true
        }else{
            datastatus = false
        }
        if (Objects.size>0){
            val gson = Gson()
            // A TypeToken is needed so Gson can build a typed list from the JSON array written by
            // BindProfile.
            val type = object : TypeToken<List<dataclassobject.TrainingInfoList>>() { }.type
            val cachedList: ArrayList<dataclassobject.TrainingInfoList> = gson.fromJson(Objects[0].data, type)
            Id = Objects[0].id

            val ListData = cachedList[0].data
            Profiledata.addAll(ListData)
            // A cache row can exist but hold no training items. In that case the empty label is
            // shown instead of the list.
            if (Profiledata.size>0){
                norecordIV.visibility= View.GONE
                topic_recyclerview.visibility= View.VISIBLE
                topicRecyclerAdapter.notifyDataSetChanged()
            }else{
                norecordIV.visibility= View.VISIBLE
                topic_recyclerview.visibility= View.GONE
            }
        }else{
            norecordIV.visibility= View.VISIBLE
            topic_recyclerview.visibility= View.GONE
        }
    }

    private fun setUpToolbar(title: String) {
        mToolbar = findViewById<View>(R.id.toolbar_personaldtl) as Toolbar
        // Only when the layout contains the toolbar does it become the action bar, with the title
        // and an Up arrow.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar)
            val actionBar = supportActionBar
            actionBar!!.title = title
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The first Up press opens the confirmation dialog and consumes the event. A second press
        // within 2000 ms returns false, so the default handling runs.
        return if (id == android.R.id.home) {
            if (doubleBackToExitPressedOnce) {
                return false
            }
            doubleBackToExitPressedOnce = true
            open()
            // A no-argument Handler posts to the current thread's looper, which is the main thread
            // here, to reset the flag after 2000 ms.
            Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The transition is set on every back press, whether or not the activity actually closes.
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)
        if (doubleBackToExitPressedOnce) {
            // A second press within the two-second window goes straight to the default back
            // behaviour, without the dialog.
            super.onBackPressed()
            return
        }
        doubleBackToExitPressedOnce = true
        open()
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * Builds a title-less confirmation dialog from the customeback layout. "No" only dismisses it.
     */
    fun open() {
        val openDialog = Dialog(this)
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        openDialog.setContentView(R.layout.customeback)
        val textview_message = openDialog.findViewById<TextView>(R.id.txtmessage)
        textview_message.text = getString(R.string.customeback)
        val btnno = openDialog.findViewById<Button>(R.id.btn_no)
        val btnyes = openDialog.findViewById<Button>(R.id.btn_yes)
        btnno.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openDialog.dismiss()
            }
        })
        btnyes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openDialog.dismiss()
                // "Yes" dismisses the dialog, opens ProfilePanelActivity, and finishes this screen
                // so it is not left on the back stack.
                val intent = Intent(this@TrainingInformationActivity, ProfilePanelActivity::class.java)
                startActivity(intent)
                finish()
            }
        })
        openDialog.show()
    }
}
