/*
 * Shows a list of contract entries, first from a cached JSON copy in the local database and then
 * refreshed from a backend call. onCreate connects the adapter to the shared Profiledata list,
 * then calls FillData and BindProfile in that order. FillData sets datastatus and Id, and
 * BindProfile reads both to decide whether to show a progress dialog and whether to insert or
 * update the cache row. The back key and the toolbar home button open a confirmation dialog; a
 * second press within two seconds skips the dialog.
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
import com.cylara.nhphris.Adapter.ContractualDetailsRecyclerAdapter
import com.cylara.nhphris.BackEndApi
import com.cylara.nhphris.DataModel.dataclassobject.ContractInfo
import com.cylara.nhphris.DataModel.dataclassobject.ContractInfoList
import com.cylara.nhphris.DataModel.dataclassobject.Contractdata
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

class ContractualDetailsActivity : AppCompatActivity() {
    lateinit var topicRecyclerAdapter: ContractualDetailsRecyclerAdapter
    /**
     * Set to true whenever the confirmation dialog opens, and set back to false by a runnable
     * posted 2000 ms later.
     */
    private var doubleBackToExitPressedOnce: Boolean = false
    private lateinit var topic_recyclerview: RecyclerView
    private lateinit var norecordIV: TextView
    lateinit var dbHelper: DatabaseHelper
    lateinit var postBody: RequestBody
    /**
     * Row id of the cached entry, filled in by FillData; BindProfile uses it to overwrite that
     * same row.
     */
    var Id: Int = 0
    private lateinit var mToolbar: Toolbar
    private var content_dashboard: RelativeLayout? = null
    var pDialog: Progressbar? = null
    /**
     * True when a cache row existed at startup; it hides the progress dialog and turns the cache
     * write into an update instead of an insert.
     */
    var datastatus = false

    /**
     * The adapter holds this same list instance, so it is changed in place with clear and addAll
     * and then notified; assigning a new list would leave the adapter showing the old one.
     */
    var Profiledata: ArrayList<Contractdata> = ArrayList()

    var message = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contractual_details)
        norecordIV = findViewById(R.id.norecordIV)
        topic_recyclerview = findViewById(R.id.topic_recyclerview)
        //toolbar
        pDialog = Progressbar(this@ContractualDetailsActivity)
        setUpToolbar(getString(R.string.contract_details_txt))
        //call database
        dbHelper = InitializeDatabase.getDB(this)
        //recyclerview
        val mLayoutmanager = LinearLayoutManager(this)
        mLayoutmanager.orientation = RecyclerView.VERTICAL
        topic_recyclerview.layoutManager = mLayoutmanager
        topic_recyclerview.itemAnimator = DefaultItemAnimator()
        topicRecyclerAdapter = ContractualDetailsRecyclerAdapter(this@ContractualDetailsActivity, Profiledata)
        topic_recyclerview.adapter = topicRecyclerAdapter
        //filldata
        FillData()
        BindProfile()
    }

    private fun BindProfile() {
        if (ConnectivityUtils.isNetworkEnabled(this)) {
            if (!datastatus) {
                // The spinner appears only when there is no cached data to show while the request
                // runs.
                pDialog!!.Show(this, "")
            }
            try {
                val obj = JSONObject()
                // The request body holds just the saved token from the "NhpInfo" preferences, or
                // an empty string if none is stored.
                obj.put("token", SharedPrefsUtils.getSharedPrefString(this, "NhpInfo", "token", ""))
                postBody =
                    RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        obj.toString()
                    )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val api = WebServiceClient.getClient().create(BackEndApi::class.java)
            val call = api.CONTRACTDETAILS(postBody)
            // enqueue runs the call in the background; Retrofit on Android delivers these
            // callbacks on the main thread, so they can update views directly.
            call.enqueue(object : Callback<ContractInfo> {
                override fun onFailure(call: Call<ContractInfo>?, t: Throwable?) {
                    Log.d("ERROR : ", " " + t)
                    // On failure the error is only logged, and whatever FillData showed stays on
                    // screen.
                    if (!datastatus) {
                        pDialog!!.Dismiss()
                    }
                }

                override fun onResponse(call: Call<ContractInfo>, response: Response<ContractInfo>) {
                    var response_data: List<ContractInfoList>? = null
                    val responseCode = response.code()
                    // A null body gives a null status, which matches neither branch below, so
                    // nothing changes.
                    val status = response.body()?.status
                    message = response.body()?.message ?: ""
                    if (!datastatus) {
                        pDialog!!.Dismiss()
                    }
                    // Only status "1" with HTTP 200 refreshes the list; status "0" with HTTP 200
                    // shows the server message as a toast.
                    if (status == "1" && responseCode == 200) {
                        response_data = response.body()?.response_data

                        if (response_data!!.isNotEmpty()) {
                            val ContractInfoListdata = response.body()?.response_data
                            // Only the data of the first element is displayed.
                            val contractInfoList = ContractInfoListdata!![0].data
                            val gson = Gson()
                            // The whole list is stored so FillData can parse it back as a List of
                            // ContractInfoList and take element 0.
                            val data = gson.toJson(response_data)

                            //create or update database
                            if (!datastatus) {
                                val list = arrayListOf<Cachedata>()
                                list.add(Cachedata("contractdetailsdata", data))
                                dbHelper.CachedataDao().createAll(list)
                            } else {
                                dbHelper.CachedataDao().update(Id, data)
                            }

                            // Clearing first replaces the cached rows instead of adding the fresh
                            // ones after them.
                            Profiledata.clear()
                            Profiledata.addAll(contractInfoList)
                            topicRecyclerAdapter.notifyDataSetChanged()
                            norecordIV.visibility = View.GONE
                            topic_recyclerview.visibility = View.VISIBLE
                        } else {
                            norecordIV.visibility = View.VISIBLE
                            topic_recyclerview.visibility = View.GONE
                        }
                    } else if (status == "0" && responseCode == 200) {
                        Toast.makeText(this@ContractualDetailsActivity, message, Toast.LENGTH_LONG).show()
                    }
                }
            })
        }
    }

    private fun FillData() {
        // Reads every cache row stored under the key; only the first row is used below.
        val allcontractInfoList = dbHelper.CachedataDao().getAllCacheType("contractdetailsdata")
        datastatus = allcontractInfoList.isNotEmpty()
        if (allcontractInfoList.isNotEmpty()) {
            val gson = Gson()
            val listType = object : TypeToken<List<ContractInfoList?>?>() {}.type
            // Gson needs the TypeToken to rebuild a generic list; a plain class literal would lose
            // the element type.
            val list: ArrayList<ContractInfoList> = gson.fromJson(allcontractInfoList[0].data, listType)
            Id = allcontractInfoList[0].id
            val contractInfoList = list[0].data
            Profiledata.addAll(contractInfoList)
            // A cache row can still hold an empty data list, which shows the no-record text.
            if (Profiledata.size > 0) {
                norecordIV.visibility = View.GONE
                topic_recyclerview.visibility = View.VISIBLE
                //notifyDataSetChange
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

    private fun setUpToolbar(title: String) {
        mToolbar = findViewById<View>(R.id.toolbar_personaldtl) as Toolbar
        if (mToolbar != null) {
            setSupportActionBar(mToolbar)
            val ab = supportActionBar!!
            ab.title = title
            ab.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // A second home tap within two seconds returns false without showing the dialog
                // again.
                if (doubleBackToExitPressedOnce) {
                    return false
                }
                this.doubleBackToExitPressedOnce = true
                open()
                Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
                true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // The transition is set before the check, so it applies on both paths.
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)
        // A second back press within the two-second window falls through to the default back
        // handling.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }
        this.doubleBackToExitPressedOnce = true
        open()
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * Builds a title-less custom dialog: No only closes it, and Yes opens ProfilePanelActivity.
     */
    fun open() {
        val dialog = Dialog(this@ContractualDetailsActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.customeback)
        var text = dialog.findViewById(R.id.txtmessage) as TextView
        text.text = getString(R.string.customeback)
        val btn_no = dialog.findViewById(R.id.btn_no) as Button
        val btn_yes = dialog.findViewById(R.id.btn_yes) as Button
        btn_no.setOnClickListener {
            dialog.dismiss()
        }
        btn_yes.setOnClickListener {
            dialog.dismiss()
            val intent = Intent(this, ProfilePanelActivity::class.java)
            startActivity(intent)
            // finish removes this screen from the back stack, so Back from the panel does not come
            // back here.
            finish()
        }
        dialog.show()
    }
}
