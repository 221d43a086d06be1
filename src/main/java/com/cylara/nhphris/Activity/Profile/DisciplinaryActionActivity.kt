/*
 * Shows a list of disciplinary records, first from a locally cached JSON copy and then from a
 * network call that refreshes both the list and the cache. onCreate binds the RecyclerView to the
 * shared Profiledata list, then calls FillData and BindProfile. FillData loads the cache and sets
 * datastatus and id. BindProfile posts the token stored in shared preferences. The order matters
 * because BindProfile reads datastatus to decide whether to show a progress dialog and whether to
 * insert or update the cache row. Back and the toolbar up button open a confirmation dialog
 * leading to ProfilePanelActivity, with a two-second window in which a second back press leaves
 * the activity directly.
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
import com.cylara.nhphris.Adapter.DisciplinaryInfoRecyclerAdapter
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

class DisciplinaryActionActivity : AppCompatActivity() {
    private var Id=0
    var pDialog: Progressbar? = null
    /**
     * Set by FillData to true when a cached row exists; it hides the progress dialog and makes
     * BindProfile update that row instead of inserting a new one.
     */
    var datastatus = false
    /**
     * The adapter holds this same list object, so every method changes it in place and then
     * notifies the adapter; assigning a new list would leave the adapter showing the old one.
     */
    var Profiledata: ArrayList<dataclassobject.Disciplinarydata> = java.util.ArrayList()
    var message=""
    lateinit var postBody : RequestBody
    lateinit var dbHelper: DatabaseHelper
    lateinit var topicRecyclerAdapter: DisciplinaryInfoRecyclerAdapter
    private lateinit var norecordIV: TextView
    private lateinit var topic_recyclerview: RecyclerView
    private lateinit var mToolbar: Toolbar
    /**
     * Set for two seconds after a back or up press so a repeated press within that window is
     * handled differently.
     */
    private var doubleBackToExitPressedOnce = false
    private var content_dashboard: RelativeLayout? = null
    /**
     * Holds the primary key of the cached row read by FillData, which BindProfile passes to update
     * when fresh data arrives.
     */
    var id: Int
        get() = this.Id
        set(id) {
            Id = id
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_disciplinary_action)
        norecordIV = findViewById(R.id.norecordIV)
        topic_recyclerview = findViewById(R.id.topic_recyclerview)
        pDialog = Progressbar(this)
        setUpToolbar(getString(R.string.my_profile_text))
        dbHelper = InitializeDatabase.getDB(this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        topic_recyclerview.setLayoutManager(layoutManager)
        topic_recyclerview.setItemAnimator(DefaultItemAnimator())
        topicRecyclerAdapter = DisciplinaryInfoRecyclerAdapter(this, Profiledata)
        topic_recyclerview.setAdapter(topicRecyclerAdapter)
        // FillData must run first so that datastatus and id are set before BindProfile's callback
        // reads them.
        FillData()
        BindProfile()
    }


    private fun BindProfile(){
        if (ConnectivityUtils.isNetworkEnabled(this)) {

            // The spinner appears only when no cached data is already on screen.
            if (!datastatus) {
                pDialog!!.Show(this, "")
            }

            try {
                val jsonObject = JSONObject()
                jsonObject.put(
                        "token", SharedPrefsUtils.getSharedPrefString(
                        this,
                        "NhpInfo", "token", ""
                )
                )
                // The request body is a JSON object holding only the token, which defaults to an
                // empty string when none is stored.
                postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Api call
            val apiService = WebServiceClient.getClient().create(BackEndApi::class.java)
            val call = apiService.DISCIPLINARYINFO(postBody)
            call.enqueue(object : Callback<dataclassobject.DisciplinaryInfo?> {
                override fun onResponse(
                    call: Call<dataclassobject.DisciplinaryInfo?>,
                    response: Response<dataclassobject.DisciplinaryInfo?>
                ) {
                    val statusCode = response.code()
                    // On a non-2xx response the body is null, so type stays null and neither
                    // status branch below runs.
                    val posts = response.body()
                    val type = posts?.status
                    message = posts?.message ?: ""
                    if (!datastatus) {
                        pDialog!!.Dismiss()
                    }
                    // Success requires both status "1" in the body and HTTP 200.
                    if (type == "1" && statusCode == 200) {
                        val list = posts!!.response_data
                        if (list.size > 0) {
                            val data = posts.response_data[0].data

                            // The whole response list is cached, not just the inner data, because
                            // FillData parses it back as a list of DisciplinaryInfoList and reads
                            // element 0.
                            val cacheJson = Gson().toJson(list);
                            // Example: on the first launch the cache is empty, datastatus is
                            // false, and one row keyed "disciplinarydata" is inserted. On the next
                            // launch FillData finds that row, sets datastatus and id, and this
                            // branch updates it instead.
                            if (!datastatus) {
                                val cachedataList = ArrayList<Cachedata>()
                                cachedataList.add(Cachedata("disciplinarydata",  cacheJson))
                                //ADD DATA TO DATABASE
                                dbHelper.CachedataDao().createAll(cachedataList)
                            } else {
                                dbHelper.CachedataDao().update(id, cacheJson)
                            }

                            // Clearing first stops the freshly fetched records from being appended
                            // after the cached ones FillData already added.
                            Profiledata.clear()
                            Profiledata.addAll(data)
                            topicRecyclerAdapter.notifyDataSetChanged()
                            norecordIV.visibility = View.GONE
                            topic_recyclerview.visibility = View.VISIBLE
                        } else {
                            norecordIV.visibility = View.VISIBLE
                            topic_recyclerview.visibility = View.GONE
                        }
                    } else if (type == "0" && statusCode == 200) {
                        Toast.makeText(this@DisciplinaryActionActivity, message, Toast.LENGTH_LONG)
                            .show()
                    }
                }

                override fun onFailure(call: Call<dataclassobject.DisciplinaryInfo?>, t: Throwable) {
                    // A failed call only logs the error, so whatever the cache supplied stays
                    // visible.
                    Log.d("ERROR : ", " $t")
                    if (!datastatus) {
                        pDialog!!.Dismiss()
                    }
                }
            })
        }
    }


    private fun FillData() {
        val getCachedata: List<Cachedata> =
            dbHelper.CachedataDao().getAllCacheType("disciplinarydata")
        // Only the first row returned for the "disciplinarydata" type is used.
        datastatus = getCachedata.size > 0
        if (getCachedata.isNotEmpty()) {

            var listType = object : TypeToken<List<dataclassobject.DisciplinaryInfoList>>() {}.type
            val allCacheitem =
                Gson().fromJson<Any>(getCachedata[0].data, listType) as ArrayList<dataclassobject.DisciplinaryInfoList>
            id =getCachedata[0].id
            Profiledata.addAll(allCacheitem[0].data)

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


    private fun setUpToolbar(Title: String) {
        mToolbar = findViewById(R.id.toolbar_personaldtl)
        setSupportActionBar(mToolbar)

        supportActionBar!!.title = Title
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home // home or up button
            -> {

                // While the two-second flag is set, a second up press returns false instead of
                // opening another dialog.
                if (doubleBackToExitPressedOnce) {
                    return false
                }
                this.doubleBackToExitPressedOnce = true
                open()
                Handler().postDelayed(Runnable {
                    doubleBackToExitPressedOnce = false
                }, 2000)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The transition is set before the branch, so it is applied on either path.
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)
        // A second back press within 2000 ms of the first leaves through the default back
        // handling, without the dialog.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }
        this.doubleBackToExitPressedOnce = true
        open()
        Handler().postDelayed(Runnable { doubleBackToExitPressedOnce = false }, 2000)
    }


    /**
     * Builds a new dialog on each call. "No" only dismisses it. "Yes" starts ProfilePanelActivity
     * and finishes this activity, so it is not left on the back stack.
     */
    fun open() {
        val openDialog = Dialog(this)
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        openDialog.setContentView(R.layout.customeback)
        val txtmessage = openDialog.findViewById<TextView>(R.id.txtmessage)
        txtmessage.text = getString(R.string.customeback)
        val btnno = openDialog.findViewById<Button>(R.id.btn_no)
        val btnyes = openDialog.findViewById<Button>(R.id.btn_yes)
        btnno.setOnClickListener { openDialog.dismiss() }
        btnyes.setOnClickListener {
            openDialog.dismiss()
            val intent = Intent(this, ProfilePanelActivity::class.java)
            startActivity(intent)
            finish()
        }
        openDialog.show()
    }

}
