/*
 * Shows the user's address records in a list, first from a locally cached JSON copy and then
 * refreshed from the backend. onCreate binds the RecyclerView to the shared Profiledata list,
 * FillData loads the cache and sets datastatus and Id, and BindProfile then posts the stored token
 * and refreshes both the list and the cache row. The back key and the toolbar home button open a
 * confirmation dialog that leads to ProfilePanelActivity, and a second press within two seconds
 * skips the dialog.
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
import com.cylara.nhphris.Adapter.AddressDetailsRecyclerAdapter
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

class AddressInformationActivity : AppCompatActivity() {
    lateinit var postBody: RequestBody
    var pDialog: Progressbar? = null
    private lateinit var norecordIV:TextView
    lateinit var dbHelper: DatabaseHelper
    /**
     * True once FillData has found a cached row. BindProfile uses it to decide whether to show the
     * progress dialog and whether to insert or update the cache entry.
     */
    var datastatus = false
    private lateinit var topic_recyclerview: RecyclerView
    /**
     * Set by the first back or home press and cleared by a runnable posted 2000 ms later.
     */
    private var doubleBackToExitPressedOnce = false
    private lateinit var mToolbar: Toolbar
    var message = ""
    /**
     * The same list instance is given to the adapter, so it is changed in place with clear and
     * addAll and then notifyDataSetChanged, never reassigned.
     */
    var Profiledata : ArrayList<dataclassobject.Addressdata> = ArrayList()
    lateinit var topicRecyclerAdapter: AddressDetailsRecyclerAdapter
    private var content_dashboard: RelativeLayout? = null
    /**
     * Row id of the cached entry, set by FillData and used by the update branch in BindProfile.
     */
    var Id = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_information)
        norecordIV = findViewById(R.id.norecordIV)
        topic_recyclerview = findViewById(R.id.topic_recyclerview)
        pDialog = Progressbar(this)
        setUpToolbar(getString(R.string.my_profile_text))
        dbHelper = InitializeDatabase.getDB(this)
        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        topic_recyclerview.layoutManager = mLayoutManager
        topic_recyclerview.itemAnimator = DefaultItemAnimator()
        // The adapter must exist before FillData runs, because FillData notifies it.
        topicRecyclerAdapter = AddressDetailsRecyclerAdapter(this, Profiledata)
        topic_recyclerview.adapter = topicRecyclerAdapter
        // FillData must run before BindProfile, because BindProfile reads the datastatus and Id
        // values that FillData sets.
        FillData()
        BindProfile()
    }

    private fun BindProfile() {
        // With no network nothing is requested, and the view keeps whatever FillData displayed.
        if (ConnectivityUtils.isNetworkEnabled(this)) {
            // The spinner appears only when nothing is cached, so cached rows stay visible during
            // the refresh.
            if (!datastatus) {
                pDialog!!.Show(this, "")
            }
            try {
                val jsonObject = JSONObject()
                // The token comes from the "NhpInfo" preferences and falls back to an empty string
                // when absent.
                jsonObject.put("token",SharedPrefsUtils.getSharedPrefString(this,"NhpInfo","token",""))
                postBody = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    jsonObject.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val api = WebServiceClient.getClient().create(BackEndApi::class.java)
            val profile: Call<dataclassobject.AddressInfo> =
                api.ADDRESSDETAILS(postBody)
            profile.enqueue(object : Callback<dataclassobject.AddressInfo> {
                override fun onResponse(call: Call<dataclassobject.AddressInfo>, response: Response<dataclassobject.AddressInfo>) {
                    val scode = response.code()
                    val data = response.body()
                    val status: String? = data?.status
                    message = data?.message ?: ""
                    if (!datastatus) {
                        pDialog!!.Dismiss()                    }
                    // Only HTTP 200 with status "1" changes the list. Status "0" with 200 shows
                    // the server message. Any other code or status changes nothing beyond
                    // dismissing the spinner.
                    if (status == "1" &&  scode == 200) {
                        val responseData = data?.response_data
                        if (responseData!!.size > 0) {
                            // Only the first element's data list is displayed, while the whole
                            // response_data list is cached. FillData relies on this shape by
                            // reading data[0].data.
                            val addressDetailsData = data?.response_data!![0].data
                            val gson = Gson()
                            // The whole list is serialized. For example, a response with one
                            // AddressInfoList is stored as a JSON array holding one object.
                            val cacheJson = gson.toJson(responseData)
                            // First load inserts the cache entry, later loads update it
                            if (!datastatus) {
                                val c: MutableList<Cachedata> = ArrayList()
                                c.add(Cachedata("addressdata", cacheJson))
                                dbHelper.CachedataDao().createAll(c)
                            } else {
                                dbHelper.CachedataDao().update(Id, cacheJson)
                            }
                            // Clearing first keeps entries that FillData loaded from the cache
                            // from being duplicated by the fresh ones.
                            Profiledata.clear()
                            Profiledata.addAll(addressDetailsData)
                            topicRecyclerAdapter.notifyDataSetChanged()
                            norecordIV.visibility = View.GONE
                            topic_recyclerview.visibility = View.VISIBLE
                        }else {
                            // An empty response_data shows the no-record text but leaves the cache
                            // as it was.
                            norecordIV.visibility = View.VISIBLE
                            topic_recyclerview.visibility = View.GONE
                        }
                    } else if (status == "0" && scode == 200) {
                        Toast.makeText(this@AddressInformationActivity, message, Toast.LENGTH_LONG).show()                    }
                }

                // On failure the cached list, if any, stays on screen and only the spinner is
                // closed.
                override fun onFailure(call: Call<dataclassobject.AddressInfo>, t: Throwable) {
                    Log.d("ERROR : ", " " + t)
                    if (!datastatus) {
                        pDialog!!.Dismiss()
                    }

                }
            })
        }
    }

    private fun FillData(){
        // Reads the cache rows of type "addressdata". Only the first row is used.
        val cachedRows = dbHelper.CachedataDao().getAllCacheType("addressdata")
        datastatus = cachedRows.size > 0
        if (cachedRows.size > 0) {
            val gson = Gson()
            // A TypeToken carries the generic list type, which Gson cannot get from a plain class.
            val type = object : TypeToken<List<dataclassobject.AddressInfoList?>?>() {}.type
            val data= gson.fromJson<ArrayList<dataclassobject.AddressInfoList>>(cachedRows[0].data, type)
            Id = cachedRows[0].id
            // Profiledata is still empty at this point in onCreate, so this append fills it with
            // the cached addresses.
            Profiledata.addAll(data[0].data)
            // A cached row can still hold an empty address list, and that case falls through to
            // the no-record view.
            if(Profiledata.size>0){
                norecordIV.visibility = View.GONE
                topic_recyclerview.visibility = View.VISIBLE
                topicRecyclerAdapter.notifyDataSetChanged();
            }
            else{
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
            supportActionBar!!.setTitle(title)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // For example, a first tap sets the flag, shows the dialog and returns true. A
                // second tap within 2000 ms returns false with no dialog. After 2000 ms the flag
                // is false again.
                if (doubleBackToExitPressedOnce) {
                    return false
                }
                doubleBackToExitPressedOnce = true
                open()
                Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The transition is set before either branch, so it applies whether or not the activity
        // finishes.
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)
        // A second back press inside the two-second window finishes through the default handling
        // and shows no dialog.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }
        doubleBackToExitPressedOnce = true
        open()
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * Builds a fresh untitled dialog on each call from the customeback layout.
     */
    fun open() {
        val openDialog = Dialog(this)
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        openDialog.setContentView(R.layout.customeback)
        val text = openDialog.findViewById<View>(R.id.txtmessage) as TextView
        text.text = getString(R.string.customeback)
        val cancel = openDialog.findViewById<View>(R.id.btn_no) as Button
        val yes = openDialog.findViewById<View>(R.id.btn_yes) as Button
        // Cancel only closes the dialog. The posted runnable still clears the press flag two
        // seconds after the press.
        cancel.setOnClickListener { openDialog.dismiss() }
        yes.setOnClickListener {
            openDialog.dismiss()
            // Yes opens ProfilePanelActivity and finishes this activity, so it is left off the
            // back stack.
            val intent = Intent(this, ProfilePanelActivity::class.java)
            startActivity(intent)
            finish()
        }
        openDialog.show()
    }
}
