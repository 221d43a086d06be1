/*
 * Shows the user's joining details in a vertical list, first from a locally cached JSON copy and
 * then refreshed from the backend. onCreate binds the list to Profiledata and calls FillData,
 * which loads the cached row and sets datastatus and Id. It then calls BindProfile, which posts
 * the stored token and reads datastatus and Id to choose between inserting a cache row and
 * updating the existing one. The progress dialog appears only when no cache existed. Back and the
 * toolbar's up button open a confirmation dialog, and a second back press within two seconds
 * leaves directly.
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
import com.cylara.nhphris.Adapter.JoiningRecyclerAdapter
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

class JoiningInformationActivity : AppCompatActivity() {
    private lateinit var mToolbar: Toolbar
    private lateinit var content_dashboard: RelativeLayout
    private lateinit var topic_recyclerview: RecyclerView
    private lateinit var norecordIV: TextView
    private var doubleBackToExitPressedOnce: Boolean = false
    var pDialog: Progressbar? = null
    lateinit var topicRecyclerAdapter: JoiningRecyclerAdapter
    /**
     * Handed to the adapter in onCreate; FillData and BindProfile change its contents in place and
     * then call notifyDataSetChanged.
     */
    private var Profiledata: ArrayList<dataclassobject.Joiningdata> = ArrayList()
    /**
     * Set by FillData when a cached "joiningdata" row exists; while true, the refresh shows no
     * progress dialog and overwrites that row instead of inserting one.
     */
    var datastatus = false
    /**
     * Row id of the first cached entry, used by update in BindProfile; stays 0 when nothing is
     * cached.
     */
    var Id = 0


    lateinit var dbHelper: DatabaseHelper
    lateinit var postBody: RequestBody
    var message: String = ""


    /**
     * on create
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_joining_information)
        norecordIV = findViewById(R.id.norecordIV)
        topic_recyclerview = findViewById(R.id.topic_recyclerview)

        pDialog = Progressbar(this)
        setUpToolbar(getString(R.string.my_profile_text))
        dbHelper = InitializeDatabase.getDB(this)

        val recyclerLayoutManager = LinearLayoutManager(this)
        recyclerLayoutManager.orientation = LinearLayoutManager.VERTICAL
        topic_recyclerview.layoutManager = recyclerLayoutManager
        topic_recyclerview.itemAnimator = DefaultItemAnimator()
        topicRecyclerAdapter = JoiningRecyclerAdapter(this, Profiledata)
        topic_recyclerview.adapter = topicRecyclerAdapter

        // FillData must run first, because BindProfile reads the datastatus and Id values it sets.
        FillData()
        BindProfile()
    }

    fun getProfiledata(): ArrayList<dataclassobject.Joiningdata> {
        return Profiledata
    }

    fun setProfiledata(profiledata: ArrayList<dataclassobject.Joiningdata>) {
        this.Profiledata = profiledata

    }

    /**
     * initialize webService
     */
    private fun BindProfile() {
        // Without a network nothing is requested, and whatever FillData displayed stays on screen.
        if (ConnectivityUtils.isNetworkEnabled(this)) {
            if (!datastatus) {
                pDialog!!.Show(this, "")
            }
            try {
                val jsonObject = JSONObject()
                // The body is a JSON object holding only the token from the "NhpInfo" preferences,
                // which falls back to "" when unset.
                jsonObject.put("token", SharedPrefsUtils.getSharedPrefString(this, "NhpInfo", "token", ""))
                postBody =
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val apiService = WebServiceClient.getClient().create(BackEndApi::class.java)
            val call: Call<dataclassobject.JoiningInfo> = apiService.JOININGDETAILS(postBody)

            // The request runs asynchronously, so the list may first show cached data and then
            // change when this reply arrives.
            call.enqueue(object : Callback<dataclassobject.JoiningInfo> {
                override fun onResponse(call: Call<dataclassobject.JoiningInfo>, response: Response<dataclassobject.JoiningInfo>) {
                    val statusCode = response.code()
                    val joiningInfo: dataclassobject.JoiningInfo? = response.body()
                    val status = joiningInfo?.status
                    // A missing body, such as from an error response, leaves message empty and
                    // status null.
                    message = joiningInfo?.message ?: ""
                    if (!datastatus) {
                        pDialog!!.Dismiss()
                    }

                    // With a null status, equals returns false for both "1" and "0", so the reply
                    // is ignored after the dialog closes.
                    if (status.equals("1", ignoreCase = false) && statusCode == 200) {
                        val profile_info = joiningInfo?.response_data

                        // The whole response_data list is cached, but only the first element's
                        // data is shown, matching how FillData reads the cache back.
                        if (profile_info?.size!! > 0) {
                            val profileData = joiningInfo?.response_data!![0].data
                            val cacheJson = Gson().toJson(profile_info)
                            // The first successful load with no cache inserts a new row; later
                            // loads overwrite the row found by FillData using its Id.
                            if (!datastatus) {
                                val cachedata = java.util.ArrayList<Cachedata>()
                                cachedata.add(Cachedata("joiningdata", cacheJson))
                                dbHelper.CachedataDao().createAll(cachedata)
                            } else {
                                dbHelper.CachedataDao().update(Id, cacheJson)
                            }

                            // Clearing first makes the server data replace the cached entries
                            // instead of being appended after them.
                            Profiledata.clear()
                            Profiledata.addAll(profileData)
                            topicRecyclerAdapter.notifyDataSetChanged()
                            norecordIV.visibility = View.GONE
                            topic_recyclerview.visibility = View.VISIBLE
                        } else {
                            norecordIV.visibility = View.VISIBLE
                            topic_recyclerview.visibility = View.GONE
                        }

                    } else if (status.equals("0", ignoreCase = false) && statusCode == 200) {
                        Toast.makeText(this@JoiningInformationActivity, message, Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<dataclassobject.JoiningInfo>?, t: Throwable?) {
                    Log.d("ERROR : ", " " + t)
                    // A failed call is only logged; the list keeps the cached data, or the
                    // no-record text if there was none.
                    if (!datastatus) {
                        pDialog!!.Dismiss()
                    }
                }
            })
        }
    }

    /**
     * fill the list from the locally cached joining data
     */
    private fun FillData() {
        // Only the first matching row is read; any further rows of this type are ignored.
        val cachedRows = dbHelper.CachedataDao().getAllCacheType("joiningdata")
        datastatus = cachedRows.size > 0

        if (cachedRows.size > 0) {
            val gson = Gson()
            // A TypeToken is needed because the generic list type would otherwise be erased, and
            // Gson could not build JoiningInfoList items.
            val type =
                object : TypeToken<List<dataclassobject.JoiningInfoList>?>() {}.type
            val resultList: ArrayList<dataclassobject.JoiningInfoList> =
                gson.fromJson(cachedRows[0].data, type) as ArrayList<dataclassobject.JoiningInfoList>
            Id = cachedRows[0].id
            // Profiledata is still empty here on a fresh onCreate, so appending gives exactly the
            // cached entries.
            Profiledata.addAll(resultList[0].data)

            // A cached reply can hold an empty data list, in which case the no-record text is
            // shown instead of the list.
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

    // Toolbar Initialize
    private fun setUpToolbar(title: String) {
        mToolbar = findViewById(R.id.toolbar_personaldtl)
        if (mToolbar != null) {
            setSupportActionBar(mToolbar)
            val ab = supportActionBar!!
            ab.title = title
            ab.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // A second tap within two seconds returns false, leaving the item unhandled instead of
            // opening another dialog.
            if (doubleBackToExitPressedOnce) {
                return false
            }
            doubleBackToExitPressedOnce = true
            open()
            // The flag resets 2000 ms after the first tap; a Handler built this way posts to the
            // current thread's looper.
            Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)
        // A second back press within two seconds of the first skips the dialog and performs the
        // default back action.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }
        doubleBackToExitPressedOnce = true
        open()
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * initialize popup
     */
    fun open() {
        val openDialog = Dialog(this)
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        openDialog.setContentView(R.layout.customeback)
        val message = openDialog.findViewById<TextView>(R.id.txtmessage)
        message.text = getString(R.string.customeback)
        val closepopup = openDialog.findViewById<Button>(R.id.btn_no)
        val btn_yes = openDialog.findViewById<Button>(R.id.btn_yes)
        closepopup.setOnClickListener { openDialog.dismiss() }
        // Yes opens ProfilePanelActivity and finishes this screen; No only dismisses the dialog,
        // and the flag still resets on its timer.
        btn_yes.setOnClickListener {
            openDialog.dismiss()
            val intent = Intent(this, ProfilePanelActivity::class.java)
            startActivity(intent)
            finish()
        }
        openDialog.show()
    }
}
