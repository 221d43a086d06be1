/*
 * Shows a list of service requests from the backend, with a local cache so that earlier results
 * appear before the server replies. onCreate first wires the toolbar, database and RecyclerView
 * adapter. FillData then reads any cached JSON stored under the "servicerequestdata" key, which
 * sets datastatus and Id. BindServiceRequestList then posts the saved token to the server. A
 * successful reply refills the shared serviceRequestList and either inserts a new cache row or
 * updates row Id. Back and the toolbar home button both open a confirmation dialog, and confirming
 * starts ServiceRequestPanelActivity and finishes this activity.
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
import com.cylara.nhphris.Activity.Panel.ServiceRequestPanelActivity
import com.cylara.nhphris.Adapter.ServiceRequestViewRecyclerAdapter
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

class ServiceRequestViewActivity : AppCompatActivity() {

    /**
     * The adapter is built on this same list instance, so the list is only changed in place
     * (clear/addAll) and then notifyDataSetChanged is called; assigning a new list would leave the
     * adapter showing the old one.
     */
    var serviceRequestList = ArrayList<dataclassobject.ServiceRequestViewdata>()
    lateinit var dbHelper: DatabaseHelper
    /**
     * True when a cached row existed at startup. It decides whether the progress dialog is shown
     * and dismissed, and whether a reply inserts a new cache row or updates row Id.
     */
    var datastatus: Boolean = false
    /**
     * Row id of the cached entry, used by the update in BindServiceRequestList when datastatus is
     * true.
     */
    var Id: Int = 0

    /**
     * Built in BindServiceRequestList as a JSON object that holds only the token.
     */
    lateinit var postBody: RequestBody
    var pDialog: Progressbar? = null

    private lateinit var norecordIV: TextView
    private lateinit var topic_recyclerview: RecyclerView

    private lateinit var content_dashboard: RelativeLayout
    private lateinit var mToolbar: Toolbar
    var message: String = ""

    /**
     * Stays true for 2000 ms after the confirmation dialog opens. During that window, a second
     * back press leaves through super.onBackPressed and a second home tap returns false without
     * opening another dialog.
     */
    private var doubleBackToExitPressedOnce = false

    lateinit var topicRecyclerAdapter: ServiceRequestViewRecyclerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_request_view)
        norecordIV = findViewById(R.id.norecordIV)
        topic_recyclerview = findViewById(R.id.topic_recyclerview)


        val context: Context = this@ServiceRequestViewActivity
        pDialog = Progressbar(context)

        setUpToolbar(getString(R.string.service_request))
        dbHelper = InitializeDatabase.getDB(context)

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        topic_recyclerview.setLayoutManager(layoutManager)
        topic_recyclerview.setItemAnimator(DefaultItemAnimator())
        topicRecyclerAdapter = ServiceRequestViewRecyclerAdapter(context, serviceRequestList)
        topic_recyclerview.setAdapter(topicRecyclerAdapter)

        // FillData must run first, since it sets datastatus and Id before BindServiceRequestList
        // reads them.
        FillData()
        BindServiceRequestList()

    }

    // Loads service requests from the server and refreshes the local cache.
    private fun BindServiceRequestList() {
        val context: Context = this@ServiceRequestViewActivity
        // Without a network nothing is requested, and the screen keeps whatever FillData put on
        // it.
        if (ConnectivityUtils.isNetworkEnabled(context)) {
            // With a cache, the request runs silently behind the cached list. Both callbacks test
            // the same flag before Dismiss, so the dialog is dismissed only when it was shown.
            if (!datastatus) {
                pDialog!!.Show(context, "")
            }
            try {
                val jsonObject = JSONObject()
                // The token comes from the "NhpInfo" preferences and defaults to an empty string,
                // so the body is {"token": "..."}.
                jsonObject.put("token", SharedPrefsUtils.getSharedPrefString(this@ServiceRequestViewActivity, "NhpInfo", "token", ""))
                postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val webApiClient: BackEndApi = WebServiceClient.getClient().create(BackEndApi::class.java)
            val call: Call<dataclassobject.ServiceRequestViewInfo> = webApiClient.VIEW_SERVICEREQUEST(postBody)
            call.enqueue(object : Callback<dataclassobject.ServiceRequestViewInfo> {
                override fun onResponse(call: Call<dataclassobject.ServiceRequestViewInfo>, response: Response<dataclassobject.ServiceRequestViewInfo>) {
                    val statusCode: Int = response.code()
                    val responseBody: dataclassobject.ServiceRequestViewInfo? = response.body()
                    val status: String? = responseBody?.status
                    // Falls back to an empty string when there is no parsed body, for example on a
                    // non-2xx response.
                    message = responseBody?.message ?: ""
                    if (!datastatus) {
                        pDialog!!.Dismiss()
                    }
                    // Kotlin's String?.equals returns false for a null status, so a missing body
                    // matches neither branch and nothing is shown. A status of "1" also means the
                    // body was non-null, which the !! on the next line depends on.
                    if (status.equals("1") && statusCode == 200) {
                        val responseData: List<dataclassobject.ServiceRequestViewInfoList> = responseBody!!.response_data
                        if (responseData.size > 0) {
                            // Only the first entry's data is displayed, but the whole
                            // response_data list is serialized for the cache, which matches the
                            // list-typed parse in FillData.
                            val datalist = responseData[0].data
                            val data = Gson().toJson(responseData)

                            // The first successful load inserts a new row. Later loads overwrite
                            // row Id, so the key keeps a single row instead of gaining one per
                            // launch.
                            if (!datastatus) {
                                val addData = ArrayList<Cachedata>()
                                addData.add(Cachedata("servicerequestdata", data))
                                dbHelper.CachedataDao().createAll(addData)
                            } else {
                                val dao = dbHelper.CachedataDao()
                                dao.update(Id, data)
                            }

                            // Clearing first replaces the items FillData added from the cache
                            // rather than appending duplicates after them.
                            serviceRequestList.clear()
                            serviceRequestList.addAll(datalist)
                            topicRecyclerAdapter.notifyDataSetChanged()
                            norecordIV.visibility = View.GONE
                            topic_recyclerview.visibility = View.VISIBLE
                        } else {
                            norecordIV.visibility = View.VISIBLE
                            topic_recyclerview.visibility = View.GONE
                        }

                    } else if (status.equals("0") && statusCode == 200) {
                        Toast.makeText(this@ServiceRequestViewActivity, message, Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<dataclassobject.ServiceRequestViewInfo>, t: Throwable) {
                    // Failures are only logged, and any cached list stays visible.
                    Log.d("ERROR : ", " " + t)
                    if (!datastatus) {
                        pDialog!!.Dismiss()
                    }
                }
            })
        }
    }

    // Shows cached service requests, if any, before the server responds.
    private fun FillData() {
        val cachedRows = dbHelper.CachedataDao().getAllCacheType("servicerequestdata")
        // Any matching row counts as cached data, even if its stored list turns out to be empty.
        if (cachedRows.size > 0) {
            datastatus = true
        } else {
            datastatus = false
        }
        if (cachedRows.size > 0) {
            val gson = Gson()
            val type = object : TypeToken<List<dataclassobject.ServiceRequestViewInfoList?>?>() {}.type
            // Parsed as a list; only the first entry's data is shown, mirroring
            // BindServiceRequestList.
            val cachedList = gson.fromJson<ArrayList<dataclassobject.ServiceRequestViewInfoList>>(cachedRows[0].data, type)
            // If several rows share the key, only the first is read here and later updated through
            // Id.
            Id = cachedRows[0].id
            val datalist = cachedList[0].data
            serviceRequestList.addAll(datalist)
            // A cache entry whose first element has an empty data list still shows the no-record
            // view.
            if (serviceRequestList.size > 0) {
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
     * supportActionBar is read right after setSupportActionBar with this toolbar, which is what
     * the !! relies on.
     */
    private fun setUpToolbar(title: String) {
        mToolbar = findViewById(R.id.toolbar_personaldtl)
        setSupportActionBar(mToolbar)
        val ab = supportActionBar!!
        ab.title = title
        ab.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {

            // The up button follows the back-press pattern: the first tap opens the dialog and
            // consumes the event, and a second tap within 2000 ms returns false.
            android.R.id.home -> {
                if (doubleBackToExitPressedOnce) {
                    return false
                }
                doubleBackToExitPressedOnce = true
                open()
                // Handler() binds to the calling thread's looper, here the main thread, and clears
                // the flag 2000 ms later.
                Handler().postDelayed(Runnable { doubleBackToExitPressedOnce = false }, 2000)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The slide transition is requested on every back press, including the first one, which
        // only opens the dialog.
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }
        doubleBackToExitPressedOnce = true
        open()

        Handler().postDelayed(Runnable { doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * Builds a new dialog on each call from the customeback layout. No only closes it. Yes closes
     * it, starts ServiceRequestPanelActivity and finishes this activity, so this screen leaves the
     * back stack.
     */
    fun open() {
        val openDialog = Dialog(this@ServiceRequestViewActivity)
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        openDialog.setContentView(R.layout.customeback)
        val txtmessage = openDialog.findViewById<View>(R.id.txtmessage) as TextView
        txtmessage.text = getString(R.string.customeback)
        val nobtn = openDialog.findViewById<View>(R.id.btn_no) as Button
        val yesbtn = openDialog.findViewById<View>(R.id.btn_yes) as Button
        nobtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openDialog.dismiss()
            }
        })
        yesbtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openDialog.dismiss()
                val intent = Intent(this@ServiceRequestViewActivity, ServiceRequestPanelActivity::class.java)
                startActivity(intent)
                finish()
            }
        })
        openDialog.show()
    }
}
