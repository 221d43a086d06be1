/*
 * Shows the signed-in user's family records in a vertical list, first from a locally cached JSON
 * copy and then refreshed from the server. onCreate binds the RecyclerView to the shared
 * Profiledata list, calls FillData to load the cache, and then calls BindProfile. BindProfile
 * posts the stored token and, on a successful reply, inserts or updates the cache row and replaces
 * the list contents. FillData sets datastatus and Id, which BindProfile later reads to choose
 * between showing a spinner and refreshing silently, and between inserting and updating. The back
 * key and the toolbar home button both open a confirmation dialog that leads to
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
import com.cylara.nhphris.Adapter.FamilyInfoRecyclerAdapter
import com.cylara.nhphris.BackEndApi
import com.cylara.nhphris.DataModel.dataclassobject
import com.cylara.nhphris.Interface.CachedataDao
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

class FamilyInfoActivity : AppCompatActivity() {

    lateinit var  topicRecyclerAdapter: FamilyInfoRecyclerAdapter

    private var doubleBackToExitPressedOnce:Boolean = false
    private lateinit var mToolbar: Toolbar
    private lateinit var topic_recyclerview: RecyclerView
    var pDialog : Progressbar? =null
    lateinit var postBody: RequestBody
    private lateinit var norecordIV: TextView
    private var content_dashboard: RelativeLayout?=null
    /**
     * Row id of the cached entry found by FillData; BindProfile passes it to the DAO update, so it
     * only matters when datastatus is true.
     */
    var Id: Int = 0
    /**
     * Set once by FillData: true when a cached row existed at startup. It suppresses the progress
     * dialog and selects update over insert.
     */
    var datastatus:Boolean=false
    lateinit var dbHelper: DatabaseHelper



    /**
     * The adapter holds this same instance, so it is changed in place with clear and addAll,
     * followed by notifyDataSetChanged, and never reassigned.
     */
    var Profiledata = arrayListOf<dataclassobject.Familydata>()
    var message=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_info)
        norecordIV=findViewById(R.id.norecordIV)

        topic_recyclerview=findViewById(R.id.topic_recyclerview)
        pDialog= Progressbar(this)
        setUpToolbar(getString(R.string.my_profile_text))

        // Must be assigned before FillData and BindProfile run below. FillData must also run
        // before BindProfile, because the server callback reads the datastatus and Id that it
        // sets.
        dbHelper = InitializeDatabase.getDB(this)

        //set data and list adapter
        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        topic_recyclerview.layoutManager = mLayoutManager
        topic_recyclerview.itemAnimator = DefaultItemAnimator()

        topicRecyclerAdapter = FamilyInfoRecyclerAdapter(this, Profiledata)
        topic_recyclerview.adapter = topicRecyclerAdapter

        //Fill data from local database
        FillData()

        //Fill data from server
        BindProfile()

    }

    private fun BindProfile() {
        // Without a network nothing is requested, and the screen keeps whatever FillData
        // displayed.
        if (ConnectivityUtils.isNetworkEnabled(this)){
            // The spinner is shown only when there was no cache to show in the meantime.
            if (!datastatus){
                pDialog!!.Show(this, "")
            }
            try{
                val postBodyObj = JSONObject()
                // The token is read from the "NhpInfo" preferences, falling back to an empty
                // string when none is stored.
                postBodyObj.put("token", SharedPrefsUtils.getSharedPrefString(this, "NhpInfo", "token", ""))
                postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postBodyObj.toString())
            }catch (e:JSONException){
                e.printStackTrace()
            }
            val postService = WebServiceClient.getClient().create(
                BackEndApi::class.java)
            val call = postService.FAMILYINFO(postBody)
            // The request runs asynchronously; Retrofit on Android delivers these callbacks on the
            // main thread, so the views are updated directly.
            call.enqueue(object : Callback<dataclassobject.FamilyInfo> {
                override fun onResponse(call: Call<dataclassobject.FamilyInfo>, response: Response<dataclassobject.FamilyInfo>) {
                    val statusCode = response.code()
                    val data = response.body()
                    val resp_status = data?.status
                    message = data?.message ?: ""
                    // Mirrors the condition used for Show, so Dismiss is only called for a dialog
                    // that was opened.
                    if (!datastatus){
                        pDialog!!.Dismiss()
                    }
                    // resp_status is null when the body is missing; the nullable equals then
                    // returns false for both "1" and "0", so nothing changes on screen.
                    if (resp_status.equals("1")&&statusCode==200){
                        val list_data = data!!.response_data
                        if (list_data.size >0){
                            // Only the first element's data is displayed, but the whole list is
                            // cached, because FillData parses the cache as a list and takes the
                            // data of its first element.
                            val final_data =data.response_data[0].data
                            val json = Gson().toJson(list_data)
                            val dao: CachedataDao = dbHelper.CachedataDao()
                            // With no earlier row a new "familyInfodata" entry is created;
                            // otherwise the row found at startup is overwritten by Id.
                            if (!datastatus) {
                                val list = arrayListOf<Cachedata>()
                                list.add(Cachedata("familyInfodata",json))
                                dbHelper.CachedataDao().createAll(list)
                            }else{
                                dao.update(Id,json)
                            }

                            Profiledata.clear()
                            Profiledata.addAll(final_data)
                            topicRecyclerAdapter.notifyDataSetChanged()
                            norecordIV.visibility=View.GONE
                            topic_recyclerview.visibility=View.VISIBLE
                        }else{
                            // An empty response shows the no-record text and leaves the cached row
                            // as it was.
                            norecordIV.visibility=View.VISIBLE
                            topic_recyclerview.visibility=View.GONE
                        }
                    }else if (resp_status.equals("0")&&statusCode==200){
                        Toast.makeText(this@FamilyInfoActivity, message, Toast.LENGTH_LONG).show()
                    }
                }

                // Network errors are only logged, so any cached data stays visible.
                override fun onFailure(call: Call<dataclassobject.FamilyInfo>, t: Throwable) {
                    Log.d("ERROR : ", " " + t)
                    if (!datastatus){
                        pDialog!!.Dismiss()
                    }
                }
            })
        }

    }

    private fun FillData() {
        // Same key that BindProfile writes under.
        val cachedRows= dbHelper.CachedataDao().getAllCacheType("familyInfodata")

        datastatus=cachedRows.size>0

        if(cachedRows.size>0) {
            val list = Gson().fromJson(cachedRows[0].data,
                object : TypeToken<List<dataclassobject.FamilyInfoList>?>() {}.type
            ) as ArrayList<*>

            Id=cachedRows[0].id

            // Example: a cached value of [{"data":[a,b]}] puts a and b into Profiledata.
            Profiledata.addAll((list[0] as dataclassobject.FamilyInfoList).data)

            // A cached row whose data list is empty still falls back to the no-record text.
            if (Profiledata.size>0){
                norecordIV.visibility=View.GONE
                topic_recyclerview.visibility=View.VISIBLE
                topicRecyclerAdapter.notifyDataSetChanged()
            }else{
                norecordIV.visibility=View.VISIBLE
                topic_recyclerview.visibility=View.GONE
            }
        }else{
            norecordIV.visibility=View.VISIBLE
            topic_recyclerview.visibility=View.GONE
        }
    }

    private fun setUpToolbar(title: String) {
        mToolbar = findViewById<View>(R.id.toolbar_personaldtl) as Toolbar
        if (mToolbar != null) {
            setSupportActionBar(mToolbar)
            supportActionBar!!.title = title
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home ->{
                // A second tap while the flag is still set returns false rather than opening
                // another dialog.
                if (doubleBackToExitPressedOnce) {
                    return false
                }
                this.doubleBackToExitPressedOnce = true
                open()
                // Clears the flag after 2000 ms, so later taps open the dialog again.
                Handler().postDelayed(Runnable { doubleBackToExitPressedOnce = false }, 2000)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The transition is set before the decision, so it applies to both paths below.
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)
        // A second back press within 2 seconds of the first skips the dialog and performs the
        // default back action.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }

        this.doubleBackToExitPressedOnce = true
        open()
        Handler().postDelayed(Runnable { doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * Asks for confirmation. "No" only closes the dialog, while "Yes" opens ProfilePanelActivity
     * and finishes this activity, so it is not left on the back stack.
     */
    fun open(){
        val openDialog = Dialog(this)
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        openDialog.setContentView(R.layout.customeback)
        openDialog.findViewById<TextView>(R.id.txtmessage).text = getString(R.string.customeback)
        val noBtn = openDialog.findViewById(R.id.btn_no) as Button
        val yesBtn = openDialog.findViewById(R.id.btn_yes) as Button
        noBtn.setOnClickListener {
            openDialog.dismiss()
        }
        yesBtn.setOnClickListener {
            openDialog.dismiss()
            startActivity(Intent(this, ProfilePanelActivity::class.java))
            finish()
        }
        openDialog.show()
    }


}
