/*
 * Shows the user's leave list, first from a locally cached "leavedata" row and then from a backend
 * request that refreshes both the list and that cache. onCreate attaches the adapter to the shared
 * leaveList. FillData then fills the list from cached JSON and sets datastatus and Id.
 * BindLeaveList posts the saved token and, on success, replaces the list and either inserts or
 * updates the cache row. The toolbar up arrow and the back key both open a confirmation dialog
 * that leads back to LeavePanelActivity.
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
import com.cylara.nhphris.Activity.Panel.LeavePanelActivity
import com.cylara.nhphris.Adapter.LeaveViewRecyclerAdapter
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
import java.lang.reflect.Type

class LeaveViewActivity : AppCompatActivity() {
    /**
     * Row id of the cached "leavedata" entry, set by FillData and used by BindLeaveList to update
     * that row.
     */
    var Id: Int = 0
    /**
     * The adapter holds this same list instance, so it is changed in place with clear and addAll,
     * followed by notifyDataSetChanged, and never reassigned.
     */
    var leaveList: ArrayList<dataclassobject.Leavesdata> = ArrayList()
    /**
     * Set for 2000 ms after a back or up press opens the dialog. A second press inside that window
     * skips the dialog.
     */
    private var doubleBackToExitPressedOnce = false
    private var mToolbar: Toolbar? = null
    lateinit var dbHelper: DatabaseHelper
    var pDialog : Progressbar? = null

    /**
     * True when a cached "leavedata" row existed at startup. It decides whether the progress
     * dialog appears and whether the fetched JSON is inserted as a new row or overwrites row Id.
     */
    var datastatus : Boolean = false
    lateinit var topicRecyclerAdapter: LeaveViewRecyclerAdapter
    private lateinit var norecordIV: TextView
    private lateinit var topic_recyclerview : RecyclerView
    private var content_dashboard : RelativeLayout? = null

    /**
     * Rebuilt on each BindLeaveList call as a JSON object whose only key is "token".
     */
    lateinit var postBody : RequestBody
    /**
     * Holds the last server message, shown as a toast when the server answers status "0".
     */
    var message : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_view)
        val mContext = this@LeaveViewActivity
        norecordIV = findViewById(R.id.norecordIV)
        topic_recyclerview= findViewById(R.id.topic_recyclerview)
        pDialog = Progressbar(mContext)

        val strTitle = getString(R.string.view_leave_text)
        setUpToolbar(strTitle)
        dbHelper = InitializeDatabase.getDB(mContext)
        val mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager.orientation =  RecyclerView.VERTICAL
        topic_recyclerview.setLayoutManager(mLayoutManager)
        topic_recyclerview.setItemAnimator(DefaultItemAnimator())
        topicRecyclerAdapter = LeaveViewRecyclerAdapter(mContext,leaveList)
        topic_recyclerview.setAdapter(topicRecyclerAdapter)
        // FillData must run before BindLeaveList, because BindLeaveList reads datastatus and Id, which
        // FillData sets.
        FillData()
        BindLeaveList()
    }

    private fun BindLeaveList() {
        val mContext = this@LeaveViewActivity

        // With no network nothing is fetched, and the screen keeps whatever FillData displayed.
        if (ConnectivityUtils.isNetworkEnabled(mContext)) {
            // The spinner is shown only when there was no cache. With cached data the list is
            // already on screen, so the refresh happens silently.
            if (datastatus == false){
                pDialog!!.Show(mContext,"")
            }
            try {
                val jsonObject = JSONObject()
                // The token comes from the shared preferences file "NhpInfo", key "token", and
                // defaults to an empty string.
                jsonObject.put("token", SharedPrefsUtils.getSharedPrefString(this, "NhpInfo", "token",""))
                postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val service = WebServiceClient.getClient().create(BackEndApi::class.java)
            service.VIEWLEAVESREQUEST(postBody).enqueue(object : Callback<dataclassobject.LeavesViewInfo> {
                override fun onResponse(call: Call<dataclassobject.LeavesViewInfo>, response: Response<dataclassobject.LeavesViewInfo>) {
                    val statuscode : Int = response.code()
                    val jsonresponse = response.body()
                    val status = jsonresponse?.status

                    // The body can be null, for example on a non-2xx reply, so message falls back
                    // to an empty string.
                    message = jsonresponse?.message ?: ""
                    if (datastatus == false){
                        pDialog!!.Dismiss()
                    }
                    // Success needs both HTTP 200 and status "1". Any other combination, such as
                    // HTTP 500 or status "2", only dismisses the spinner.
                    if (status == "1" && statuscode == 200) {
                        if (jsonresponse.response_data?.size!! > 0) {
                            // Only the first element's data is displayed, but the whole
                            // response_data array is cached. FillData reads element 0 of that same
                            // array back.
                            val data = jsonresponse.response_data!![0].data
                            val gson = Gson()
                            val json = gson.toJson(jsonresponse.response_data)
                            // On the first fetch, when there was no cache, a new row is inserted.
                            // Later fetches overwrite the row whose Id FillData found.
                            if (datastatus == false) {
                                val CacheList = ArrayList<Cachedata>()
                                CacheList.add(Cachedata("leavedata",json))
                                dbHelper.CachedataDao().createAll(CacheList)
                            }else
                            {
                                dbHelper.CachedataDao().update(Id,json)

                            }
                            leaveList.clear()
                            leaveList.addAll(data)
                            topicRecyclerAdapter.notifyDataSetChanged()

                            norecordIV.setVisibility(View.GONE)
                            topic_recyclerview.setVisibility(View.VISIBLE)
                        } else {

                            // An empty response_data shows the no-record text and leaves the cache
                            // untouched.
                            norecordIV.setVisibility(View.VISIBLE)
                            topic_recyclerview.setVisibility(View.GONE)
                        }
                    } else if (status == "0" && statuscode == 200) {

                    Toast.makeText(mContext, message,Toast.LENGTH_LONG).show()
                }
                }
                // On a transport failure the error is only logged, and any cached list stays
                // visible.
                override fun onFailure(call: Call<dataclassobject.LeavesViewInfo>, t: Throwable) {
                    Log.d("ERROR : ", " $t")
                    if (datastatus == false){
                        pDialog!!.Dismiss()
                    }
                }
            })
        }
    }

    private fun FillData() {

        val dbdata: List<Cachedata> = dbHelper.CachedataDao().getAllCacheType("leavedata")
        // For example, one cached row gives a size of 1, so datastatus is true and BindLeaveList
        // will update rather than insert.
        datastatus = if (dbdata.size > 0) {
            true
        } else {
            false
        }
        if (dbdata.size > 0) {
            val gson = Gson()
            // The TypeToken keeps the generic element type, so Gson builds LeavesViewInfoList
            // objects in the same shape BindLeaveList serialized from response_data.
            val type: Type = object : TypeToken<List<dataclassobject.LeavesViewInfoList>?>() {}.type
            val leavelist: ArrayList<dataclassobject.LeavesViewInfoList> =
                gson.fromJson(dbdata[0].data, type) as ArrayList<dataclassobject.LeavesViewInfoList>
            Id = dbdata[0].id!!
            // Adds only the first cached element's leaves, mirroring what BindLeaveList displays.
            leaveList.addAll(leavelist[0].data)
            if (leaveList.size > 0) {
                norecordIV.setVisibility(View.GONE)
                topic_recyclerview.setVisibility(View.VISIBLE)
                topicRecyclerAdapter.notifyDataSetChanged()
            } else {
                norecordIV.setVisibility(View.VISIBLE)
                topic_recyclerview.setVisibility(View.GONE)
            }
        } else {
            norecordIV.setVisibility(View.VISIBLE)
            topic_recyclerview.setVisibility(View.GONE)
        }

    }

    /**
     * Installs the layout's toolbar as the action bar, sets the given title and shows the up arrow
     * that onOptionsItemSelected handles.
     */
    private fun setUpToolbar(strTitle: String) {
        mToolbar = findViewById<View>(R.id.toolbar_personaldtl) as Toolbar
        setSupportActionBar(mToolbar)
        val ab = supportActionBar
        ab!!.title = strTitle
        ab.setDisplayHomeAsUpEnabled(true)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home ->
            {
                // A second up press within 2000 ms returns false without opening another dialog.
                if (doubleBackToExitPressedOnce) {
                    return false
                }
                doubleBackToExitPressedOnce = true
                open()
                // The no-argument Handler posts to the current thread's looper, here the main
                // thread, and clears the flag after 2000 ms.
                Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
                return true
            }

        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The slide transition is set on every back press, whether or not the activity actually
        // closes.
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)
        // A second press within 2000 ms of the first performs the normal back action instead of
        // showing the dialog again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }

        this.doubleBackToExitPressedOnce = true
        open()


        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }
    /**
     * Builds a title-less confirmation dialog. No only dismisses it. Yes starts LeavePanelActivity
     * and finishes this activity, so this screen is not left on the back stack.
     */
    fun open() {
        val openDialog = Dialog(this)
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        openDialog.setContentView(R.layout.customeback)
        val tv_info = openDialog.findViewById<TextView>(R.id.txtmessage)
        tv_info.text = getString(R.string.customeback)
        val btnNo = openDialog.findViewById<Button>(R.id.btn_no)
        val btnYes = openDialog.findViewById<Button>(R.id.btn_yes)
        btnNo.setOnClickListener { openDialog.dismiss() }
        btnYes.setOnClickListener {
            openDialog.dismiss()
            val intent = Intent(this, LeavePanelActivity::class.java)
            startActivity(intent)
            finish()
        }

        openDialog.show() // To show pop up or the dialog
    }
}
