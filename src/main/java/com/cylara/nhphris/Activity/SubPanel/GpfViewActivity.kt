/*
 * Shows a list of GPF entries, first from a local cache and then from a backend refresh. onCreate
 * binds the adapter to gpfList, then FillData loads the cached "gpfdata" JSON, fills gpfList and
 * records datastatus and the cache row Id. BindGpfList then posts the stored token to VIEW_GPF. On
 * success it writes the response back to that cache row, inserting or updating it, and replaces
 * the list. Back and toolbar-up presses both open a confirmation dialog that can leave for
 * GpfPanelActivity.
 */
package com.cylara.nhphris.Activity.SubPanel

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

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cylara.nhphris.Activity.Panel.GpfPanelActivity
import com.cylara.nhphris.Adapter.GpfViewRecyclerAdapter
import com.cylara.nhphris.BackEndApi
import com.cylara.nhphris.DataModel.dataclassobject.GpfViewInfo
import com.cylara.nhphris.DataModel.dataclassobject.GpfViewInfoList
import com.cylara.nhphris.DataModel.dataclassobject.GpfViewdata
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

class GpfViewActivity : AppCompatActivity() {

    private lateinit var topic_recyclerview: RecyclerView
    private lateinit var content_dashboard: RelativeLayout
    private lateinit var mToolbar: Toolbar
    lateinit var topicRecyclerAdapter: GpfViewRecyclerAdapter
    var pDialog: Progressbar? = null
    private lateinit var norecordIV: TextView
    lateinit var postBody: RequestBody
    var message: String = ""
    /**
     * Shared between the adapter, FillData and BindGpfList: FillData appends cached rows to it,
     * and BindGpfList replaces them with fresh ones.
     */
    var gpfList = ArrayList<GpfViewdata>()
    lateinit var dbHelper: DatabaseHelper
    /**
     * datastatus is true once FillData found a cached "gpfdata" row, and Id then holds that row's
     * id; together they decide whether the spinner is shown and whether the cache is inserted or
     * updated.
     */
    var datastatus=false
    var Id=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gpf_view)
        norecordIV=findViewById(R.id.norecordIV)
        topic_recyclerview=findViewById(R.id.topic_recyclerview)
        pDialog= Progressbar(this@GpfViewActivity)
        var toolbartitle=getString(R.string.previous_gpf_text)
        setUpToolbar(toolbartitle)
        dbHelper =
            InitializeDatabase.getDB(this@GpfViewActivity)
        var layoutManager= LinearLayoutManager(this@GpfViewActivity)
        layoutManager.orientation=LinearLayoutManager.VERTICAL
        topic_recyclerview.layoutManager=layoutManager
        topic_recyclerview.itemAnimator=DefaultItemAnimator()
        // The adapter gets gpfList itself, so later changes to that list only need
        // notifyDataSetChanged.
        topicRecyclerAdapter= GpfViewRecyclerAdapter(this@GpfViewActivity,gpfList)
        topic_recyclerview.adapter=topicRecyclerAdapter
        // FillData must run before BindGpfList because it sets datastatus and Id, which
        // BindGpfList reads.
        FillData()
        BindGpfList()
    }

    /**
     * Does nothing without a network, leaving whatever FillData showed. The spinner appears only
     * when there was no cache, so a refresh over cached data happens silently.
     */
    private fun BindGpfList(){
        if (ConnectivityUtils.isNetworkEnabled(this@GpfViewActivity)) {
            if(!datastatus){
                pDialog!!.Show(this@GpfViewActivity,"")
            }
            try {
                val jsonBody = JSONObject()
        // Token comes from the "NhpInfo" preferences, defaulting to an empty string when absent.
        jsonBody.put("token", SharedPrefsUtils.getSharedPrefString(this@GpfViewActivity,"NhpInfo","token",""))
                postBody =
                    RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        jsonBody.toString()
                    )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val api: BackEndApi = WebServiceClient.getClient().create(
                BackEndApi::class.java
            )
            val call =  api.VIEW_GPF(postBody)

            call.enqueue(object : Callback<GpfViewInfo> {
                override fun onResponse(call: Call<GpfViewInfo>, response: Response<GpfViewInfo>) {

                    // Only status "1" with HTTP 200 updates the list; a null body leaves status
                    // null, so neither branch runs and only the spinner is dismissed.
                    val statuscode: Int = response.code()
                    val rootResponse = response.body()
                    var status = rootResponse?.status
                    message = rootResponse?.message ?: ""
                    if(!datastatus){
                        pDialog!!.Dismiss()
                    }
                    if (status == "1" && statuscode == 200) {
                        val response_data: List<GpfViewInfoList>? =
                            rootResponse?.response_data
                        // Only the first element's data is displayed, but the whole response_data
                        // list is serialized for the cache, so FillData later reads that same
                        // first element back.
                        if (response_data!!.size > 0) {
                            val Response_data =
                                rootResponse?.response_data!!.get(0)
                                    .data
                            var cacheData = Gson().toJson(response_data)
                            // For example, on first launch no row exists, datastatus is false and
                            // createAll adds a new "gpfdata" row; on the next launch FillData
                            // finds it, sets Id, and this branch calls update(Id, json) instead of
                            // adding a second row.
                            if (!datastatus) {
                                //insert
                                val cachedata = ArrayList<Cachedata>()
                                cachedata.add(Cachedata("gpfdata",cacheData))
                                dbHelper.CachedataDao().createAll(cachedata)
                            } else {
                                //Update
                                dbHelper.CachedataDao().update(Id,cacheData)
                            }
                            // Clearing first keeps rows loaded from the cache by FillData from
                            // appearing twice.
                            gpfList.clear()
                            gpfList.addAll(Response_data)
                            topicRecyclerAdapter.notifyDataSetChanged()
                            norecordIV.visibility=View.GONE
                            topic_recyclerview.visibility=View.VISIBLE
                        } else {
                            norecordIV.visibility=View.VISIBLE
                            topic_recyclerview.visibility=View.GONE
                        }
                    } else if (status == "0" && statuscode == 200) {
                        Toast.makeText(this@GpfViewActivity, message, Toast.LENGTH_LONG).show()
                    }
                }

                // A failed call only logs, so any cached list stays visible.
                override fun onFailure(call: Call<GpfViewInfo>, t: Throwable) {
                    Log.d("ERROR : ", " " + t)
                    // Dismissed only if it was shown, matching the check in BindGpfList.
                    if(!datastatus){
                        pDialog!!.Dismiss()
                    }
                }
            })
        }
    }

    /**
     * Reads the first cached row of type "gpfdata" and parses it with Gson into the same
     * List<GpfViewInfoList> shape BindGpfList serialized, then appends the first element's data to
     * gpfList.
     */
    private fun FillData(){
        var cachedata = dbHelper.CachedataDao().getAllCacheType("gpfdata")
        // The if-expression's last value becomes datastatus: true whenever a cache row exists,
        // even if its list is empty, so BindGpfList will update rather than insert.
        datastatus = if(cachedata.isNotEmpty()){
            val gson = Gson()
            val listType = object :
                TypeToken<List<GpfViewInfoList?>?>() {}.type
            val users: ArrayList<GpfViewInfoList> = gson.fromJson(cachedata.get(0).data, listType)
            Id=cachedata.get(0).id
            gpfList.addAll(users.get(0).data)
            if(gpfList.size>0){
                norecordIV.visibility= View.GONE
                topic_recyclerview.visibility=View.VISIBLE
                // The adapter was created before this list was filled, so it must be told the data
                // changed.
                topicRecyclerAdapter.notifyDataSetChanged()
            }else{
                norecordIV.visibility=View.VISIBLE
                topic_recyclerview.visibility=View.GONE
            }
            true
        } else {
            norecordIV.visibility=View.VISIBLE
            topic_recyclerview.visibility=View.GONE
            false
        }
    }

    /**
     * Installs the toolbar as the action bar with the given title and the up arrow, whose press is
     * handled in onOptionsItemSelected.
     */
    private fun setUpToolbar(str: String?) {
        mToolbar = findViewById(R.id.toolbar_personaldtl)
        if (mToolbar != null) {
            setSupportActionBar(mToolbar)
            val supportActionBar: ActionBar? = supportActionBar
            supportActionBar!!.title = str
            supportActionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Set by the first back or up press and cleared by a Handler post 2000 ms later; while set, a
     * second press skips the dialog.
     */
    private var doubleBackToExitPressedOnce = false

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home ->
            {
                // A second up press within the 2 s window returns false without opening another
                // dialog.
                if (doubleBackToExitPressedOnce) {
                    return false
                }

                this.doubleBackToExitPressedOnce = true
                open()
                Handler().postDelayed({
                    doubleBackToExitPressedOnce = false
                },2000)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onBackPressed() {
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)

        // A second back press within 2 s falls through to the default back handling instead of
        // opening the dialog again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }

        this.doubleBackToExitPressedOnce = true
        open()
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)

    }

    /**
     * Builds a titleless dialog with the back-confirmation text: "no" only closes it, while "yes"
     * opens GpfPanelActivity and finishes this activity.
     */
    fun open() {
        val openDialog = Dialog(this)
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        openDialog.setContentView(R.layout.customeback)
        val txt_message = openDialog.findViewById<TextView>(R.id.txtmessage)
        txt_message.text = getString(R.string.customeback)

        val button_no = openDialog.findViewById<Button>(R.id.btn_no)
        val button_yes = openDialog.findViewById<Button>(R.id.btn_yes)


        button_no.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                openDialog.dismiss()
            }

        })

        button_yes.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                openDialog.dismiss()
                val intent = Intent(this@GpfViewActivity, GpfPanelActivity::class.java)
                startActivity(intent)
                // Finishing removes this screen from the back stack, so pressing back from the
                // panel does not return here.
                finish()
            }

        })
        openDialog.show()
    }

}
