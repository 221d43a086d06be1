/*
 * Shows an employee's leave balances, a leave pie chart and a list of leave topics, refreshing the
 * balances from the backend. onCreate builds the balance list around one shared ArrayList, then
 * FillData loads any cached copy from the local database before BindDashboard posts the saved
 * token to LEAVE_DASHBOARD. The flag datastatus and the cached row Id, both set by FillData,
 * decide whether BindDashboard shows a progress dialog and whether it inserts or updates the
 * cache. Back and toolbar-up presses share a two-second flag and a confirm dialog that can return
 * to the dashboard.
 */
package com.cylara.nhphris.Activity.Panel

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cylara.nhphris.Adapter.LeaveBalanceDashboardRecyclerAdapter
import com.cylara.nhphris.Adapter.ManageLeaveRecyclerAdapter
import com.cylara.nhphris.BackEndApi
import com.cylara.nhphris.DataModel.dataclassobject
import com.cylara.nhphris.NavagationDashboardActivity
import com.cylara.nhphris.R
import com.cylara.nhphris.Utils.ConnectivityUtils
import com.cylara.nhphris.Utils.SharedPrefsUtils
import com.cylara.nhphris.Utils.spinvalues
import com.cylara.nhphris.database.DatabaseHelper
import com.cylara.nhphris.database.DbTables.Cachedata
import com.cylara.nhphris.database.InitializeDatabase
import com.cylara.nhphris.network.WebServiceClient
import com.cylara.nhphris.progress.Progressbar

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import pl.bclogic.pulsator4droid.library.PulsatorLayout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("CAST_NEVER_SUCCEEDS")
class LeavePanelActivity : AppCompatActivity() {
    lateinit var pulsator: PulsatorLayout
    lateinit private var topic_recyclerview: RecyclerView
    lateinit private var balance_recyclerview: RecyclerView
    lateinit private var mToolbar: Toolbar
    lateinit private var norecordIV: TextView
    var pDialog: Progressbar? = null
    var topicRecyclerAdapter: ManageLeaveRecyclerAdapter? = null
    lateinit var leaveBalanceDashboardAdapter: LeaveBalanceDashboardRecyclerAdapter
    lateinit var postBody: RequestBody
    /**
     * Backing list handed to leaveBalanceDashboardAdapter; both FillData and the network callback
     * write into this same instance.
     */
    var balanceList = ArrayList<dataclassobject.Balancedata>()
    private var topicList: List<String>? = null
    private var topicListImage: List<Int>? = null
    /**
     * Set for 2000 ms after a back or up press, so a second press inside that window takes a
     * different path.
     */
    private var doubleBackToExitPressedOnce = false
    private var tv_heading: TextView? = null
    lateinit var dbHelper: DatabaseHelper
    /**
     * Row id of the cached balance entry, read by FillData and used by BindDashboard to update
     * that row in place.
     */
    var Id = 0
    /**
     * True once FillData found a cached row; it then suppresses the progress dialog and turns the
     * cache write into an update.
     */
    var datastatus = false
    lateinit private var chartTotal: PieChart
    private var norecordIVDashboard: ImageView? = null
    private var content_dashboard: RelativeLayout? = null
    /**
     * Slice colours, applied to pie entries in order, so Taken gets the first and Left the second.
     */
    val MY_COLORS = intArrayOf(Color.rgb(113, 213, 76), Color.rgb(232, 80, 62), Color.rgb(138, 132, 215))
    var message: String = ""
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_panel)
        setUpToolbar(getString(R.string.manage_leaves))
        dbHelper = InitializeDatabase.getDB(this@LeavePanelActivity);
        balance_recyclerview = findViewById<RecyclerView>(R.id.balance_recyclerview)
        pDialog = Progressbar(this@LeavePanelActivity)
        val mLayoutManager = LinearLayoutManager(this@LeavePanelActivity)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        balance_recyclerview.layoutManager = mLayoutManager
        balance_recyclerview.itemAnimator = DefaultItemAnimator()
        // The adapter holds balanceList itself, so later code changes that list in place
        // (clear/addAll) and notifies, instead of swapping the adapter.
        leaveBalanceDashboardAdapter = LeaveBalanceDashboardRecyclerAdapter(this@LeavePanelActivity, balanceList)
        balance_recyclerview.adapter = leaveBalanceDashboardAdapter
        // FillData must run before BindDashboard: it sets datastatus and Id, which the request and
        // its callback read.
        FillData()
        BindDashboard()
        // Each setUpToolbar call replaces the action bar title, so the last call's leave_panel
        // string is what remains shown.
        setUpToolbar(getString(R.string.my_profile_text))

        chartTotal = findViewById(R.id.chartTotal)
        // Fixed figures: 70 taken and 30 left out of 100 give slices of 70 and 30, shown as 70%
        // and 30%.
        BindTotalChart(chartTotal,"100","70","30")

        pulsator = findViewById(R.id.pulsator)
        pulsator.start()
        norecordIV = findViewById(R.id.norecordIV)
        topic_recyclerview = findViewById<RecyclerView>(R.id.topic_recyclerview)
        topicList = spinvalues.getLeaveString(this@LeavePanelActivity)
        topicListImage = spinvalues.getLeaveImage(this@LeavePanelActivity)
        setUpToolbar(getString(R.string.leave_panel))
        BindTopicList()
    }

    private fun BindDashboard() {
        // Without a network nothing is requested and the screen keeps whatever FillData loaded
        // from the cache.
        if (ConnectivityUtils.isNetworkEnabled(this@LeavePanelActivity)) {
            // The dialog is only shown when there is no cached data to display; the callbacks
            // dismiss it under the same condition.
            if(!datastatus)
            {
                pDialog!!.Show(this@LeavePanelActivity, "")
            }
            try {
                val jsonObject = JSONObject()
                jsonObject.put("token", SharedPrefsUtils.getSharedPrefString(this@LeavePanelActivity, "NhpInfo", "token", ""))
                postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val apiService = WebServiceClient.getClient().create(BackEndApi::class.java)
            val call = apiService.LEAVE_DASHBOARD(postBody)
            call.enqueue(object : Callback<dataclassobject.LeaveDashboardInfo> {
                override fun onResponse(call: Call<dataclassobject.LeaveDashboardInfo>, response: Response<dataclassobject.LeaveDashboardInfo>) {
                    val status_code = response.code()
                    // body() is null for non-2xx responses, so status is null then and neither
                    // branch below runs.
                    val status = response.body()?.status
                    message = response.body()?.message ?: ""
                    if(!datastatus)
                    {
                        pDialog!!.Dismiss()
                    }
                    // Success needs both the app-level status "1" and HTTP 200; status "0" with
                    // 200 only surfaces the server message.
                    if (status=="1" && status_code==200)
                    {
                        val data_list:List<dataclassobject.LeaveDashboardInfoList> ?= response.body()?.response_data
                        if(data_list!!.size >0)
                        {
                            // Only the first element's data list feeds the balance view, while the
                            // whole response list is cached below.
                            var listdata : List<dataclassobject.Balancedata> = response.let { it.body()?.response_data.let { it!![0].data } }
                            // Serialised as the full list so FillData can parse it back with the
                            // same List type.
                            var updateData=Gson().toJson(data_list)
                            if(!datastatus)
                            {
                                var balance : ArrayList<Cachedata> = ArrayList<Cachedata>()
                                balance.add(Cachedata("leavebalancedashboarddata", updateData))
                                // First load with no cache inserts a new row under the key that
                                // FillData looks up.
                                dbHelper.CachedataDao().createAll(balance)
                            }
                            else
                            {
                                // A cached row exists, so its id from FillData is reused to
                                // overwrite the stored JSON.
                                dbHelper.CachedataDao().update(Id,updateData)
                            }
                            // Cleared and refilled in place because the adapter holds this exact
                            // list; reassigning balanceList would leave the adapter on stale data.
                            balanceList.clear()
                            balanceList.addAll(listdata)
                            leaveBalanceDashboardAdapter.notifyDataSetChanged()
                            norecordIV.visibility = GONE
                            balance_recyclerview.visibility = View.VISIBLE
                        }
                        else{
                            norecordIV.visibility = View.VISIBLE
                            balance_recyclerview.visibility = GONE
                        }
                    }
                    else if (status=="0" && status_code==200)
                    {
                        Toast.makeText(this@LeavePanelActivity , message, Toast.LENGTH_LONG).show()
                    }
                }
                override fun onFailure(call: Call<dataclassobject.LeaveDashboardInfo>, t: Throwable?) {
                    Log.d("ERROR : ", " " + t)
                    if(!datastatus)
                    {
                        pDialog!!.Dismiss()
                    }
                }
            })
        }
    }

    private fun FillData() {
        // Same cache key that BindDashboard writes, so a previous successful response is shown
        // before the network reply.
        val cachedRows = dbHelper.CachedataDao().getAllCacheType("leavebalancedashboarddata")
        if (cachedRows.size > 0) {
            datastatus = true
            var gson=Gson()
            // The TypeToken keeps the generic List element type, which Gson needs to build
            // LeaveDashboardInfoList objects.
            var listdata : List<dataclassobject.LeaveDashboardInfoList> = gson.fromJson(cachedRows[0].data,object : TypeToken<List<dataclassobject.LeaveDashboardInfoList>>(){}.type)
            Id = cachedRows[0].id!!
            var datalist : List<dataclassobject.Balancedata> = listdata[0].data
            // addAll without clear is enough here, since this runs once in onCreate before any
            // network data arrives.
            balanceList.addAll(datalist)
            if (balanceList.size >0) {
                balance_recyclerview.visibility = View.VISIBLE
                leaveBalanceDashboardAdapter.notifyDataSetChanged()
            }
            else{
                balance_recyclerview.visibility = GONE
            }
        } else {
            balance_recyclerview.visibility = GONE
        }
    }

    /**
     * Takes the figures as strings and converts them with toFloat, so a non-numeric value throws
     * NumberFormatException.
     */
    private fun BindTotalChart(chart: PieChart, total:String, taken:String, left:String) {

        // With percent values on, each slice label shows its share of the sum of entries rather
        // than the raw value.
        chart.setUsePercentValues(true)
        chart.getDescription().setEnabled(false)

        chart.setDragDecelerationFrictionCoef(0.95f)

        chart.setDrawHoleEnabled(true)
        chart.setHoleColor(Color.WHITE)

        chart.setTransparentCircleColor(Color.WHITE)
        chart.setTransparentCircleAlpha(110)

        chart.setHoleRadius(20f)
        chart.setTransparentCircleRadius(23f)



        chart.setDrawCenterText(true)
        chart.setRotationAngle(0f)



        // enable rotation of the chart by touch
        chart.setRotationEnabled(true)
        chart.setHighlightPerTapEnabled(true)
        // Slices sweep in over 1400 ms with ease-in-out timing.
        chart.animateY(1400, Easing.EaseInOutQuad)
        val l = chart.getLegend()
        // The legend is hidden; the alignment settings after it only matter if it is enabled
        // again.
        l.isEnabled = false
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.setDrawInside(true)
        l.xEntrySpace = 7f
        l.yEntrySpace = 0f
        l.yOffset = 0f

        // entry label styling
        chart.setEntryLabelColor(Color.WHITE)
        chart.setEntryLabelTextSize(6f)
        val entries = ArrayList<PieEntry>()
        // Each value is scaled to a percentage of total, e.g. taken 70 of total 100 gives 70;
        // float division means a total of 0 gives Infinity or NaN instead of throwing.
        var a = ((taken.toFloat() * 100) / total.toFloat())
        var b = ((left.toFloat() * 100) / total.toFloat())
        entries.add(PieEntry(a, "Taken", getDrawable(R.drawable.ic_calendar)))
        entries.add(PieEntry(b, "Left", getDrawable(R.drawable.ic_calendar)))

        val dataSet = PieDataSet(entries, "This is the chart for" + title)
        // Icons are passed into each entry but not drawn, so iconsOffset has no visible effect
        // while this stays false.
        dataSet.setDrawIcons(false)
        dataSet.sliceSpace = 2f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f
        val colors = ArrayList<Int>()
        for (c in MY_COLORS)
            colors.add(c)
        dataSet.colors = colors
        val data = PieData(dataSet)
        data.setValueFormatter(PercentFormatter(chart))
        data.setValueTextSize(7f)
        data.setValueTextColor(Color.WHITE)
        chart.setData(data)
        // Passing null clears any highlighted slice before the redraw.
        chart.highlightValues(null)
        chart.invalidate()
    }

    private fun BindTopicList() {
        // A null or empty topic list hides the topic recycler and shows norecordIV instead.
        if (topicList != null) {
            if (topicList!!.size > 0) {
                val mLayoutManager = LinearLayoutManager(this@LeavePanelActivity)
                mLayoutManager.orientation = LinearLayoutManager.VERTICAL
                topic_recyclerview.layoutManager = mLayoutManager
                topic_recyclerview.itemAnimator = DefaultItemAnimator()
                norecordIV.visibility = GONE
                topic_recyclerview.visibility = View.VISIBLE
                // Titles and images go to the adapter as two separate lists; topicListImage is
                // force-unwrapped, so it must be non-null whenever topicList is.
                topicRecyclerAdapter = ManageLeaveRecyclerAdapter(this@LeavePanelActivity, topicList!!, topicListImage!!)
                topic_recyclerview.adapter = topicRecyclerAdapter
            } else {
                norecordIV.visibility = View.VISIBLE
                topic_recyclerview.visibility = GONE
            }
        } else {
            norecordIV.visibility = View.VISIBLE
            topic_recyclerview.visibility = GONE
        }
    }
    private fun setUpToolbar(title: String?) {
        // Looks up the toolbar again on every call and re-registers it as the action bar before
        // setting the title.
        mToolbar = findViewById(R.id.toolbar_personaldtl)
        setSupportActionBar(mToolbar)
        val ab = supportActionBar
        ab!!.title = title
        ab.setDisplayHomeAsUpEnabled(true)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The first up press opens the confirm dialog and arms the flag; a second press within
            // 2 seconds returns false without opening another dialog.
            android.R.id.home -> {
                if (doubleBackToExitPressedOnce) {
                    return false
                }
                this.doubleBackToExitPressedOnce = true
                open()
                // The Handler is created on the main thread, so the reset runs there 2000 ms later
                // and closes the double-press window.
                Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    override fun onBackPressed() {
        // Set before the branch, so the transition is requested on every back press, including
        // ones that only open the dialog.
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)
        if (doubleBackToExitPressedOnce) {
            // Second press inside the 2-second window falls through to the default back handling.
            super.onBackPressed()
            return
        }
        this.doubleBackToExitPressedOnce = true
        open()
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }
    /**
     * Confirm dialog shared by back and up presses; it is built fresh on each call.
     */
    fun open() {
        val openDialog = Dialog(this)
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        openDialog.setContentView(R.layout.customeback)
        (openDialog.findViewById<View>(R.id.txtmessage) as TextView).setText(getString(R.string.customeback))
        val no = openDialog.findViewById<View>(R.id.btn_no) as Button
        val yes = openDialog.findViewById<View>(R.id.btn_yes) as Button
        // Declining only closes the dialog; the double-press flag still clears on its own timer.
        no.setOnClickListener { view -> openDialog.dismiss() }
        yes.setOnClickListener { view ->
            openDialog.dismiss()
            val i = Intent(this@LeavePanelActivity, NavagationDashboardActivity::class.java)
            startActivity(i)
            // Finishing after starting the dashboard removes this screen from the back stack.
            finish()
        }

        openDialog.show()
    }
}
