/*
 * Shows the signed-in user's education records in a vertical list, first from a cached JSON copy
 * in the local database and then from a server request. onCreate binds the list to profiledata.
 * FillData then loads the cache and sets datastatus and id. BindProfile then posts the stored
 * token and, on success, refreshes the list and writes the response back to the cache. datastatus
 * decides both whether a progress dialog blocks the screen and whether the cache row is inserted
 * or updated. Back and the toolbar up button both open a confirm dialog that leads to the profile
 * panel.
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
import com.cylara.nhphris.Adapter.EducationDetailsRecyclerAdapter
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

class EducationInformationActivity: AppCompatActivity() {

    private lateinit var norecordIV: TextView
    private lateinit var content_dashboard: RelativeLayout
    private lateinit var topic_recyclerview: RecyclerView
    lateinit var topicRecyclerAdapter: EducationDetailsRecyclerAdapter
    private lateinit var mToolbar: Toolbar

    var pDialog: Progressbar? = null
    lateinit var postBody: RequestBody
    /**
     * The adapter holds this same list instance, so it is only changed in place (clear, addAll)
     * and then announced with notifyDataSetChanged, never reassigned.
     */
    var profiledata = ArrayList<dataclassobject.Educationdata>()

    lateinit var dbHelper: DatabaseHelper
    /**
     * Row id of the cached "educationdata" entry, set by FillData and used by BindProfile to
     * overwrite that row; stays 0 when no cache exists.
     */
    var id: Int = 0
    /**
     * True once FillData found a cached row; the list then already shows data, so the refresh runs
     * without the progress dialog and updates the cache instead of inserting.
     */
    var datastatus: Boolean = false

    /**
     * Last message from the server, or empty when the response had no body.
     */
    var message: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_education_information)

        norecordIV = findViewById(R.id.norecordIV)
        topic_recyclerview = findViewById(R.id.topic_recyclerview)
        pDialog = Progressbar(this)

        setUpToolbar(getString(R.string.my_profile_text))

        dbHelper = InitializeDatabase.getDB(this)

        var mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        topic_recyclerview.layoutManager = mLayoutManager

        topic_recyclerview.itemAnimator = DefaultItemAnimator()
        topicRecyclerAdapter = EducationDetailsRecyclerAdapter(this, profiledata)
        topic_recyclerview.adapter = topicRecyclerAdapter

        // FillData must run first because BindProfile reads the datastatus and id it sets.
        FillData()
        BindProfile()
    }

    /**
     * Does nothing while offline, so the cached view from FillData stays as is; the request body
     * is a JSON object whose only field is the token from the "NhpInfo" preferences, defaulting to
     * empty.
     */
    private fun BindProfile() {

        if (ConnectivityUtils.isNetworkEnabled(this)) {
            if (!datastatus) {
                pDialog!!.Show(this, "")
            }
            try {
                val postDataParams = JSONObject()
                postDataParams.put("token",SharedPrefsUtils.getSharedPrefString(this,"NhpInfo","token",""))
                postBody = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"), postDataParams.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val apiService = WebServiceClient.getClient().create(BackEndApi::class.java)
            val responseCall = apiService.EDUCATIONDETAILS(postBody)
            responseCall.enqueue(object : Callback<dataclassobject.EducationInfo> {
                override fun onResponse(call: Call<dataclassobject.EducationInfo>, response: Response<dataclassobject.EducationInfo>) {
                    val status_code = response.code()
                    val response_body = response.body()
                    // status is null when Retrofit gives no body (for example on a non-2xx code),
                    // so neither branch below runs and the only effect is closing the dialog.
                    val status = response_body?.status
                    message = response_body?.message ?: ""
                    if (!datastatus) {
                        pDialog!!.Dismiss()
                    }
                    // Success needs both the string status "1" and HTTP 200.
                    if (status == "1" && status_code == 200) {
                        val cachedataArrayList: ArrayList<Cachedata>

                        val response_data = response_body!!.response_data
                        if (response_data.size > 0) {
                            // Only the first element's data is shown, but the whole response_data
                            // list is cached, which is the shape FillData parses back and reads
                            // element 0 from.
                            val data = response_data[0].data
                            val cacheJson = Gson().toJson(response_data)
                            if (!datastatus) {
                                cachedataArrayList = ArrayList()
                                // First fetch with no cache inserts a new row under the type key
                                // "educationdata".
                                cachedataArrayList.add(Cachedata("educationdata", cacheJson))
                                dbHelper.CachedataDao().createAll(cachedataArrayList)
                            } else {
                                val dbStore: CachedataDao = dbHelper.CachedataDao()
                                // Later fetches overwrite the row found by FillData, keeping one
                                // cached copy.
                                dbStore.update(id, cacheJson)
                            }
                            // Clearing first replaces the entries FillData loaded instead of
                            // duplicating them.
                            profiledata.clear()
                            profiledata.addAll(data)
                            topicRecyclerAdapter.notifyDataSetChanged()
                            norecordIV.setVisibility(View.GONE)
                            topic_recyclerview.visibility = View.VISIBLE
                        } else {
                            // An empty response_data shows the no-record text but leaves any
                            // existing cache row unchanged.
                            norecordIV.setVisibility(View.VISIBLE)
                            topic_recyclerview.visibility = View.GONE
                        }
                    } else if (status == "0" && status_code == 200) {
                        // Status "0" with HTTP 200 only shows the server message; the list keeps
                        // whatever it held.
                        Toast.makeText(this@EducationInformationActivity,message,Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<dataclassobject.EducationInfo>?, t: Throwable?) {
                    // On network failure the cached list stays visible; only the dialog is closed
                    // when it was shown.
                    Log.d("ERROR : ", " " + t)
                    if (!datastatus) {
                        pDialog!!.Dismiss()
                    }
                }
            })
        }
    }

    /**
     * Reads the cache synchronously on the calling thread and fills the list before any network
     * result arrives.
     */
    private fun FillData() {
        val dbStore: CachedataDao = dbHelper.CachedataDao()
        val Details_data = dbStore.getAllCacheType("educationdata")
        if (Details_data.size > 0) {
            // Set from row presence alone, so a cached row whose parsed data is empty still counts
            // as cached.
            datastatus = true
        } else {
            datastatus = false
        }
        if (Details_data.size > 0) {
            val gson = Gson()
            // The cache holds a JSON array shaped like response_data; only the first row and its
            // first element are used.
            val type = object : TypeToken<List<dataclassobject.EducationInfoList>?>() {}.type
            val cachedList = gson.fromJson<ArrayList<dataclassobject.EducationInfoList>>(Details_data[0].data, type)
            id = Details_data[0].id
            val data = cachedList[0].data
            profiledata.addAll(data)
            // For example, a cached element with an empty data list lands here in the else branch
            // and shows the no-record text, although datastatus is true.
            if (profiledata.size > 0) {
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

    private fun setUpToolbar(titlename: String) {
        mToolbar = findViewById<Toolbar>(R.id.toolbar_personaldtl)
        if (mToolbar != null) {
            setSupportActionBar(mToolbar)
            val ab = getSupportActionBar()
            ab!!.setTitle(titlename)
            ab.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Set for 2000 ms after a back or up press, so a second press within that window skips the
     * dialog.
     */
    private var doubleBackToExitPressedOnce: Boolean = false
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> {
                if (doubleBackToExitPressedOnce) {
                    // Returning false leaves the second quick up press unhandled here instead of
                    // opening another dialog.
                    return false
                }
                this.doubleBackToExitPressedOnce = true
                open()
                // A Handler built without a looper posts to the current thread's looper, here the
                // main thread, which resets the flag after two seconds.
                Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)
        if (doubleBackToExitPressedOnce) {
            // A second back press within two seconds takes the default back action and closes this
            // screen without asking.
            super.onBackPressed()
            return
        }
        this.doubleBackToExitPressedOnce = true
        open()

        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * Builds a titleless confirm dialog from the customeback layout each time it is called.
     */
    fun open() {
        var openDialog = Dialog(this)
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        openDialog.setContentView(R.layout.customeback)
        var txt_msg: TextView = openDialog.findViewById(R.id.txtmessage)
        txt_msg.text = getString(R.string.customeback)
        var btn_no: Button = openDialog.findViewById(R.id.btn_no)
        var btn_yes: Button = openDialog.findViewById(R.id.btn_yes)

        btn_no.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openDialog.dismiss()
            }
        })

        btn_yes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openDialog.dismiss()

                // Yes opens the profile panel and finishes this activity; No only closes the
                // dialog and stays here.
                val intent = Intent(this@EducationInformationActivity, ProfilePanelActivity::class.java)
                startActivity(intent)
                finish()
            }
        })
        openDialog.show()
    }
}
