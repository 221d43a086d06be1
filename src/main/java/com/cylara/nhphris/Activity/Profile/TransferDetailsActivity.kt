/*
 * Shows a list of transfer records in a RecyclerView, loading them first from a local cache table
 * and then from a backend call. onCreate wires the list to an adapter that shares the Profiledata
 * list. FillData then reads the cached "transferdata" row, and BindProfile posts the saved token
 * to the server. The two share state: FillData sets datastatus and Id, which BindProfile later
 * uses to decide whether to show a progress dialog and whether to insert a new cache row or update
 * the existing one. Back and up navigation go through a confirmation dialog that leads to
 * ProfilePanelActivity.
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
import com.cylara.nhphris.Adapter.TransferRecyclerAdapter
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

class TransferDetailsActivity : AppCompatActivity() {
    private lateinit var mToolbar: Toolbar

    /**
     * Set by the first back or up press and cleared by a Handler after 2000 ms; a second back
     * press inside that window leaves the screen.
     */
    private var doubleBackToExitPressedOnce = false
    private lateinit var norecordIV: TextView

    private lateinit var topic_recyclerview: RecyclerView
    /**
     * Same list instance the adapter holds, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    var Profiledata = ArrayList<dataclassobject.Transferdata>()
    private var content_dashboard: RelativeLayout? = null
    /**
     * True only after FillData found a cached row; BindProfile reads it to skip the progress
     * dialog and to choose update over insert.
     */
    var datastatus = false
    var message: String = ""
    var pDialog: Progressbar? = null
    lateinit var topicRecyclerAdapter: TransferRecyclerAdapter
    lateinit var postBody : RequestBody
    /**
     * Primary key of the cached row found by FillData, used by BindProfile to overwrite that row.
     */
    var Id:Int=0
    lateinit var dbHelper: DatabaseHelper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_details)
        norecordIV = findViewById(R.id.norecordIV)
        topic_recyclerview= findViewById(R.id.topic_recyclerview)
        val context: Context = this@TransferDetailsActivity
        pDialog = Progressbar(context)
        setUpToolbar(getString(R.string.my_profile_text))
        dbHelper=InitializeDatabase.getDB(this@TransferDetailsActivity)
        val layoutManager2 = LinearLayoutManager(context)
        layoutManager2.orientation = RecyclerView.VERTICAL
        topic_recyclerview.layoutManager = layoutManager2
        topic_recyclerview.itemAnimator = DefaultItemAnimator()
        topicRecyclerAdapter = TransferRecyclerAdapter(context, Profiledata)
        topic_recyclerview.adapter = topicRecyclerAdapter
        // Show cached data first, then refresh it from the server
        FillData()
        // Must run after FillData, since it relies on datastatus and Id having been set from the
        // cache.
        BindProfile()
    }

    private fun BindProfile() {
        val context: Context = this@TransferDetailsActivity
        // Without a network nothing is requested, so whatever FillData showed stays on screen.
        if (ConnectivityUtils.isNetworkEnabled(context)) {
            // The progress dialog is only shown when nothing is cached yet
            if(!datastatus)
            {
                pDialog?.Show(context,"")
            }
            try
            {
                // The request body is a one-field JSON object carrying the token saved in the
                // "NhpInfo" preferences.
                val  paramObject = JSONObject()
                paramObject.put( "token",SharedPrefsUtils.getSharedPrefString(this@TransferDetailsActivity,"NhpInfo","token",""))
                postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),paramObject.toString())
            }
            catch (e: JSONException)
            {
                e.printStackTrace()
            }
            val taskAPI = WebServiceClient.getClient().create(BackEndApi::class.java)
            val call = taskAPI.TRANSFERDETAILS(postBody)
            // Retrofit on Android delivers onResponse and onFailure on the main thread, so the
            // views can be updated inside them.
            call.enqueue(object  : Callback<dataclassobject.TransferInfo>{
                override fun onResponse(call: Call<dataclassobject.TransferInfo>, response: Response<dataclassobject.TransferInfo>) {
                    val statusCode = response.code()
                    val result: dataclassobject.TransferInfo? = response.body()
                    val status: String? = result?.status
                    message = result?.message ?: ""
                    // Mirrors the condition used when showing the dialog, so it is only dismissed
                    // if it was shown.
                    if(!datastatus)
                    {
                        pDialog?.Dismiss()
                    }
                    // String?.equals returns false for a null status, so a missing body falls
                    // through both branches and only the dialog is handled.
                    if (status.equals("1") && statusCode == 200)
                    {
                        val list = result?.response_data
                        if (list!!.size> 0) {
                            // Only the first element's data is displayed, while the whole
                            // response_data list is serialized to the cache, matching how FillData
                            // reads element 0 back.
                            val profile_data = result?.response_data!![0].data
                            val gson = Gson()
                            val cacheData = gson.toJson(list)
                            // With no cache row yet, a new "transferdata" row is inserted;
                            // otherwise the row found earlier is overwritten by Id, so later
                            // launches update that row instead of adding another.
                            if (!datastatus) {
                                val cachedataList = ArrayList<Cachedata>()
                                cachedataList.add(Cachedata("transferdata",cacheData))
                                dbHelper.CachedataDao().createAll(cachedataList)
                            } else {
                                dbHelper.CachedataDao().update(Id, cacheData)
                            }
                            // Clearing first replaces the entries FillData loaded from the cache
                            // instead of appending duplicates.
                            Profiledata.clear()
                            Profiledata.addAll(profile_data)
                            topicRecyclerAdapter.notifyDataSetChanged()
                            norecordIV.visibility=View.GONE
                            topic_recyclerview.visibility=View.VISIBLE
                        }
                        else{
                            norecordIV.visibility=View.VISIBLE
                            topic_recyclerview.visibility=View.GONE
                        }
                    }
                    else if (status.equals("0") && statusCode == 200)
                    {
                        Toast.makeText(this@TransferDetailsActivity, message, Toast.LENGTH_LONG)
                            .show()
                    }
                }
                // On a network failure only logging and the dialog are handled, so cached rows
                // stay visible.
                override fun onFailure(call: Call<dataclassobject.TransferInfo>, t: Throwable) {
                    Log.d("ERROR : ", " $t")
                    if(!datastatus)
                    {
                        pDialog?.Dismiss()
                    }
               }
            })
        }
    }
    private fun FillData() {
        val gson = Gson()
        // Reads all cached rows of type "transferdata"; only the first is used.
        val result=dbHelper.CachedataDao().getAllCacheType("transferdata")
        if(result.size > 0)
        {
            datastatus = true
            val type = object :
                TypeToken<List<dataclassobject.TransferInfoList?>?>() {}.type
            // The cached JSON is the full response_data list written by BindProfile, parsed back
            // into a list and cast to ArrayList.
            val cachedList = gson.fromJson<List<dataclassobject.TransferInfoList>>(result[0].data, type) as ArrayList<dataclassobject.TransferInfoList>
            Id=result[0].id
            var data = cachedList[0].data
            // Appends rather than replaces, which works because Profiledata is still empty when
            // onCreate calls this once.
            Profiledata.addAll(data)

            // A cached row whose first entry has no data still shows the no-record text.
            if(Profiledata.size>0) {
                norecordIV.visibility=View.GONE
                topic_recyclerview.visibility=View.VISIBLE
                topicRecyclerAdapter.notifyDataSetChanged()
            }
            else
            {
                norecordIV.visibility=View.VISIBLE
                topic_recyclerview.visibility=View.GONE
            }

        }
        else
        {
            norecordIV.visibility=View.VISIBLE
            topic_recyclerview.visibility=View.GONE
        }
    }

    private fun setUpToolbar(toolbarTitle: String) {
        mToolbar = findViewById(R.id.toolbar_personaldtl)
        if (mToolbar != null) {
            setSupportActionBar(mToolbar)
            val actionBar = supportActionBar
            actionBar!!.title = toolbarTitle
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * The home arrow acts like the first back press: it opens the confirmation dialog and arms the
     * 2000 ms window. A second tap inside the window returns false instead of opening another
     * dialog.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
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

    /**
     * The transition override is applied on every press, before either leaving or showing the
     * dialog. Example: a press at 0 ms opens the dialog, a second press at 1500 ms calls
     * super.onBackPressed, and one at 2500 ms opens the dialog again.
     */
    override fun onBackPressed() {
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        } else {
            doubleBackToExitPressedOnce = true
            open()
            Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
        }
    }
    fun open() {
        // Untitled dialog built from the customeback layout, with its message text taken from the
        // customeback string.
        val openDialog = Dialog(this)
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        openDialog.setContentView(R.layout.customeback)
        openDialog.findViewById<TextView>(R.id.txtmessage).text =
            resources.getString(R.string.customeback)
        // btn_no only closes the dialog, while btn_yes opens ProfilePanelActivity and finishes this
        // screen.
        val noBtn = openDialog.findViewById<Button>(R.id.btn_no)
        val yesBtn = openDialog.findViewById<Button>(R.id.btn_yes)
        noBtn.setOnClickListener { openDialog.dismiss() }
        yesBtn.setOnClickListener {
            openDialog.dismiss()
            val intent = Intent(this@TransferDetailsActivity, ProfilePanelActivity::class.java)
            startActivity(intent)
            finish()
        }
        openDialog.show()
    }
}
