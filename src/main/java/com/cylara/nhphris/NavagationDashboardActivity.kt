/*
 * Runs the home screen after sign-in. It shows a two-column grid of menu topics chosen by the
 * stored service category, a profile header filled from the "NhpInfo" shared preferences, and a
 * navigation drawer for dashboard, change password, help and logout. At start-up it backs up the
 * database, starts the LocalToServer service and asks the backend for the latest version code,
 * showing an update prompt when the server's number is higher. Logout and password change post
 * JSON through Retrofit; on success they clear stored preference keys and go to LoginActivity. The
 * postBody field and the pDialog progress indicator are shared by every request, and each request
 * rebuilds postBody just before it is sent.
 */
package com.cylara.nhphris

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.navigation.NavigationView
import com.cylara.nhphris.Adapter.TopicRecyclerAdapter
import com.cylara.nhphris.DataModel.dataclassobject
import com.cylara.nhphris.Utils.ConnectivityUtils
import com.cylara.nhphris.Utils.SharedPrefsUtils
import com.cylara.nhphris.Utils.StringUtils
import com.cylara.nhphris.Utils.ToastUtils
import com.cylara.nhphris.Utils.params.JSON
import com.cylara.nhphris.Utils.spinvalues
import com.cylara.nhphris.activity.util.Util
import com.cylara.nhphris.database.DatabaseHelper
import com.cylara.nhphris.database.InitializeDatabase
import com.cylara.nhphris.network.WebServiceClient
import com.cylara.nhphris.progress.Progressbar
import com.cylara.nhphris.service.LocalToServer
import com.cylara.nhphris.utill.setListViewHeightBasedOnItems

import java.io.IOException

import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import pl.bclogic.pulsator4droid.library.PulsatorLayout

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Many fields are lateinit and are first set in onCreate or ChangePasswordPopup, so the drawer and
 * dialog callbacks depend on those having run first.
 */
class NavagationDashboardActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the menu labels, and the next field holds the matching images; onCreate picks both
     * together and BindTopics passes both to TopicRecyclerAdapter.
     */
    private var topicList: List<String>? = null
    private var topicListImage: List<Int>? = null
    /**
     * Set by the first back press and cleared 2000 ms later, so only a second press inside that
     * window exits the app.
     */
    private var doubleBackToExitPressedOnce = false
    /**
     * Holds the Settings.Secure.ANDROID_ID read in onCreate; the logout request sends it as
     * "device_id".
     */
    lateinit var androidDeviceId: String
    /**
     * Holds the update prompt built in onCreate; the CheckAppUpdate callback turns it into a
     * dialog, so it must exist before that request is sent.
     */
    private var builder: AlertDialog.Builder? = null
    private var content_dashboard: RelativeLayout? = null

    private lateinit var tv_designation: TextView
    private lateinit var tv_mobile: TextView
    private lateinit var tv_gender: TextView
    private lateinit var tv_empcode: TextView
    private lateinit var tv_empname: TextView
    private lateinit var iv_profile: ImageView
    private lateinit var topic_recyclerview: RecyclerView
    private lateinit var norecordIV: TextView

    lateinit var toolbar: Toolbar
    lateinit var tvHeaderpayment: TextView
    lateinit var dbHelper: DatabaseHelper
    lateinit var tvPageTitle: TextView
    lateinit var pulsator: PulsatorLayout
    /**
     * Shared request body; CheckAppUpdate, LogoutDialog and ChangePassword each overwrite it and
     * then enqueue it right away.
     */
    lateinit var postBody: RequestBody
    /**
     * Created in onCreate; shown before the logout and password requests, and dismissed in every
     * response and failure branch of all three callbacks.
     */
    var pDialog: Progressbar? = null
    /**
     * These dialog fields are set again each time ChangePasswordPopup runs, so they always refer
     * to the popup opened most recently.
     */
    lateinit var builderreset: AlertDialog.Builder
    lateinit var alertreset: AlertDialog
    lateinit var resetClose: ImageView
    lateinit var listSendOtp: LinearLayout
    lateinit var listpasswordreset: LinearLayout
    /**
     * The installed version code, compared with the server's version_code. It stays 0 if the
     * package lookup fails, so any server code above 0 would then bring up the update prompt.
     */
    var verCode: Int = 0
    var status: String = ""
    var message: String = ""
    var error: String = ""
    var mobile: String = ""
    var otp_receivedval: String = ""
    var version: String = ""
    var sso_token: String = ""
    lateinit var response_data: String
    /**
     * Filled in onCreate from the "MobileNo" and "PasswordEncr" preferences.
     */
    var user_id: String = ""
    var password: String = ""
    var userType: String = ""
    var currLang: String = ""
    lateinit var getOtp: Button
    lateinit var submit_resetpassword: Button
    lateinit var builderMasterSync: AlertDialog.Builder
    lateinit var alertMasterSync: AlertDialog

    var topicRecyclerAdapter: TopicRecyclerAdapter? = null
    lateinit var listViewHeight: setListViewHeightBasedOnItems
    /**
     * The steps run in order: the layout is set before any findViewById, the menu lists are chosen
     * before BindTopics, and the update builder is ready before CheckAppUpdate sends its request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navagation_dashboard)
        val mContext: Context = this
        dbHelper = InitializeDatabase.getDB(mContext)
        toolbar = findViewById(R.id.toolbar)
        // The device's ANDROID_ID is read once here and reused later by the logout request.
        androidDeviceId =
            Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)

        tv_designation = findViewById(R.id.tv_designation)
        tv_mobile = findViewById(R.id.tv_mobile)
        tv_gender = findViewById(R.id.tv_gender)
        tv_empcode = findViewById(R.id.tv_empcode)
        tv_empname = findViewById(R.id.tv_empname)
        iv_profile = findViewById(R.id.iv_profile)

        val inflator = layoutInflater
        // The custom title view is inflated with no parent and added to the toolbar further down,
        // after setSupportActionBar has run.
        val view = inflator.inflate(R.layout.toolbar_dashboard_layout, null)
        setSupportActionBar(toolbar)


        listViewHeight = setListViewHeightBasedOnItems()
        norecordIV = findViewById(R.id.norecordIV)
        topic_recyclerview = findViewById(R.id.topic_recyclerview)

        currLang = SharedPrefsUtils.getSharedPrefString(mContext, "NhpInfo", "language", "")
        pDialog = Progressbar(mContext)

        // Only the exact value "Regular" selects the regular menu and its images. Any other value,
        // including the empty default when the key is absent, selects the general menu.
        if (SharedPrefsUtils.getSharedPrefString(
                mContext,
                "NhpInfo",
                "service_category",
                ""
            ) == "Regular"
        ) {
            topicList = spinvalues.getMenuStringRegular(mContext)
            topicListImage = spinvalues.getMenuImageRegular(mContext)
        } else {
            topicList = spinvalues.getMenuString(mContext)
            topicListImage = spinvalues.getMenuImage(mContext)
        }
        // The lists must be chosen first, because BindTopics reads them to decide whether to show
        // the grid or the empty-state text.
        BindTopics()

        try {
            // An IOException from the backup is only printed, so the dashboard still opens.
            Util.DBBack(this@NavagationDashboardActivity)
        } catch (e: IOException) {
            e.printStackTrace()
        }


        try {
            // Any exception from starting the service is swallowed, so a failed start does not
            // stop the screen from loading.
            startService(Intent(mContext, LocalToServer::class.java))
        } catch (e: Exception) {

        }

        // The builder is prepared here and shown later only if the version check finds a newer
        // build. It is not cancelable, so the user has to press one of its two buttons to close
        // it.
        builder = AlertDialog.Builder(mContext, R.style.DialogTheme)
        builder!!.setTitle(getString(R.string.update_available_txt))
        builder!!.setIcon(R.drawable.ic_alert)
        builder!!.setMessage(getString(R.string.playstore_txt))
        builder!!.setCancelable(false)
        builder!!.setPositiveButton(
            getString(R.string.ok_text)
        ) { di: DialogInterface, i: Int ->
            di.dismiss()
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=$packageName")
            this@NavagationDashboardActivity.startActivity(intent)
        }
        builder!!.setNegativeButton(
            getString(R.string.cancel_txt)
        ) { di: DialogInterface, i: Int -> di.dismiss() }

        try {
            // versionName and versionCode come from this app's package info, fetched with flags 0.
            // If the lookup throws, version keeps its empty default and verCode stays 0.
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            version = pInfo.versionName
            verCode = pInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // The request is asynchronous: onCreate goes on at once, and the result arrives later in
        // the Retrofit callback.
        CheckAppUpdate()


        // Every profile value falls back to an empty string when its key is absent, so the text
        // views show blanks instead of failing.
        val name = SharedPrefsUtils.getSharedPrefString(mContext, "NhpInfo", "Fullname", "")
        val usercode = SharedPrefsUtils.getSharedPrefString(mContext, "NhpInfo", "code", "")
        val gender = SharedPrefsUtils.getSharedPrefString(mContext, "NhpInfo", "gender", "")
        val photo = SharedPrefsUtils.getSharedPrefString(mContext, "NhpInfo", "img_url", "")
        val mobile = SharedPrefsUtils.getSharedPrefString(mContext, "NhpInfo", "MobileNo", "")
        val designation = SharedPrefsUtils.getSharedPrefString(mContext, "NhpInfo", "Designation", "")
        sso_token = SharedPrefsUtils.getSharedPrefString(mContext, "NhpInfo", "sso_token", "")

        // This local mobile hides the field of the same name, so the assignment does not change
        // the field.
        tv_mobile.setText(mobile.toString())
        tv_gender.setText(gender.toString())
        tv_empcode.setText(usercode.toString())
        tv_empname.setText(name.toString())
        tv_designation.setText(designation.toString())

        // A non-empty photo URL is loaded by Glide with DiskCacheStrategy.ALL. Otherwise the
        // avatar follows gender: "Female" gets the woman icon, and "Male" or any other value,
        // empty included, gets the man icon.
        if (!StringUtils.isNullOrEmpty(photo)) {

            val requestBuilder = Glide.with(this)
                .load(photo)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
            requestBuilder.into(iv_profile)

        } else {
            if (gender == "Male") {
                iv_profile.setImageResource(R.drawable.ic_man)
            } else if (gender == "Female") {
                iv_profile.setImageResource(R.drawable.ic_woman)
            } else {
                iv_profile.setImageResource(R.drawable.ic_man)
            }
        }

        // The stored encrypted password and the mobile number used as user id are copied into
        // fields here.
        password = SharedPrefsUtils.getSharedPrefString(mContext, "NhpInfo", "PasswordEncr", "")
        user_id = SharedPrefsUtils.getSharedPrefString(mContext, "NhpInfo", "MobileNo", "")

        val bundle = intent.extras

        // The inflated title view goes into the toolbar only after setSupportActionBar, and the
        // page title is then set to the app name.
        toolbar.addView(view)
        tvPageTitle = view.findViewById(R.id.tv_pageTitle)
        tvPageTitle.setText(getString(R.string.app_name))


        // drawer toggle on the toolbar

        val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
        // The toggle links the drawer to the toolbar's navigation icon. syncState matches the icon
        // to the drawer's current state, and the arrow is then tinted with the white text color.
        val toggle = ActionBarDrawerToggle(
            this@NavagationDashboardActivity,
            drawer,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        toggle.syncState()
        toggle.drawerArrowDrawable.color = ContextCompat.getColor(mContext, R.color.text_color_white)

        // navigation drawer menu
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        // Drawer item taps are handled by onNavigationItemSelected in this activity.
        navigationView.setNavigationItemSelectedListener(this)
        val menu = navigationView.menu
    }


    /**
     * Posts {"app_name":"hrmis"} to GetVersion. The callback acts only on an HTTP 200 reply:
     * status "1" compares version codes, and status "0" shows the server's message.
     */
    private fun CheckAppUpdate() {
        val jsonobject = JSONObject()

        jsonobject.put("app_name", "hrmis")


        Log.e("@@SyncUrl", jsonobject.toString())

        postBody =
            RequestBody.create(JSON, jsonobject.toString())

        val api = WebServiceClient.getClient().create(BackEndApi::class.java)
        api.GetVersion(postBody).enqueue(object : Callback<dataclassobject.GetVersionRequest> {
            override fun onResponse(
                call: Call<dataclassobject.GetVersionRequest>,
                response: Response<dataclassobject.GetVersionRequest>
            ) {
                val statusCode = response.code()
                val request = response.body()
                val message = request?.message
                val status = request?.status

                // Any other status or HTTP code, or an empty body, skips both branches, and the
                // reply only leads to the Dismiss call below.
                if (status == "1" && statusCode == 200) {

                    try {
                        // The server's version_code is parsed as an integer and compared with
                        // verCode. For example, "12" against an installed 10 shows the prompt,
                        // while "10" does not. A null or non-numeric value throws, the catch
                        // swallows it, and no prompt appears.
                        if (Integer.parseInt(request?.version_code!!) > verCode) {
                            val alert = builder!!.create()
                            alert.show()
                        }

                    } catch (e: Exception) {

                    }
                } else if (status == "0" && statusCode == 200) {

                    Toast.makeText(
                        this@NavagationDashboardActivity,
                        message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // Dismiss is called on every response path and again in onFailure, even though
                // this request never calls Show.
                pDialog!!.Dismiss()
            }

            override fun onFailure(
                call: Call<dataclassobject.GetVersionRequest>,
                t: Throwable
            ) {

                Log.d("ERROR : ", " ")
                pDialog!!.Dismiss()
            }

        })
    }


    /**
     * A non-null, non-empty topicList shows a two-column grid with TopicRecyclerAdapter. A null or
     * empty list hides the grid and shows norecordIV in its place.
     */
    private fun BindTopics() {
        if (topicList != null) {
            if (topicList!!.size > 0) {

                val mContext: Context = this

                val mLayoutManager = GridLayoutManager(mContext, 2)
                topic_recyclerview.layoutManager = mLayoutManager
                topic_recyclerview.itemAnimator = DefaultItemAnimator()
                norecordIV.visibility = View.GONE
                topic_recyclerview.visibility = View.VISIBLE
                // topicListImage is force-unwrapped, so it has to be non-null whenever topicList
                // has items; onCreate always sets the two together.
                topicRecyclerAdapter =
                    TopicRecyclerAdapter(mContext, topicList!!,
                        topicListImage!!
                    )
                topic_recyclerview.adapter = topicRecyclerAdapter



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
     * The dashboard item starts a new copy of this activity with extra flag "1" and finishes this
     * one. Help opens HelpDeskActivity and finishes. Reset password and logout both check the
     * network first and then open their dialogs.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.nav_dashboard) {
            val intent = Intent(this, NavagationDashboardActivity::class.java)
            intent.putExtra(
                "flag",
                "1"
            )
            startActivity(intent)
            finish()
        } else if (id == R.id.nav_reset_password) {
            val mContext = this@NavagationDashboardActivity
            if (!ConnectivityUtils.isNetworkEnabled(mContext)) {
                android.widget.Toast.makeText(
                    mContext, getString(R.string.check_interner), android.widget.Toast.LENGTH_LONG
                ).show()
                // Returning false here comes before closeDrawer, so with no network the drawer
                // stays open and the item is not marked as selected.
                return false
            }
            ChangePasswordPopup()

        } else if (id == R.id.nav_help) {
            val intent =
                Intent(this, HelpDeskActivity::class.java)
            startActivity(intent)
            finish()
        } else if (id == R.id.nav_logout) {
            val mContext = this@NavagationDashboardActivity
            if (!ConnectivityUtils.isNetworkEnabled(mContext)) {
                android.widget.Toast.makeText(
                    mContext, getString(R.string.check_interner), android.widget.Toast.LENGTH_LONG
                ).show()
                return false
            }
            LogoutDialog(mContext)

        }
        // Every path that reaches this point closes the drawer and reports the item as handled.
        val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }
    /**
     * Shows a non-cancelable confirmation dialog. "No" and the close icon only dismiss it. "Yes"
     * posts the stored token, sso_token and androidDeviceId to LOGOUT and, on success, clears the
     * session and opens LoginActivity.
     */
    fun LogoutDialog(context: Context) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.common_layout_popup)
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val btnClose = dialog.findViewById<ImageView>(R.id.resetClose)
        val txt_Dia = dialog.findViewById<TextView>(R.id.tv_text)
        txt_Dia.text = resources.getString(R.string.loginout_text)
        val btnno = dialog.findViewById<Button>(R.id.btn_no)
        val btnyes = dialog.findViewById<Button>(R.id.btn_yes)
        btnno.setOnClickListener { dialog.dismiss() }
        btnyes.setOnClickListener {
            dialog.dismiss()
            // The network is checked again at the moment of the tap. If it is off, the dialog is
            // already dismissed and no request or message follows.
            if (ConnectivityUtils.isNetworkEnabled(this)) {
                pDialog!!.Show(this, "")
                try {
                    val jsonobject = JSONObject()

                    // The token is read from preferences at tap time, while sso_token was loaded
                    // once in onCreate.
                    jsonobject.put("token", SharedPrefsUtils.getSharedPrefString(this, "NhpInfo", "token", ""))
                    jsonobject.put("sso_token", sso_token)
                    jsonobject.put("device_id", androidDeviceId)

                    // If building the JSON threw, postBody would keep whatever an earlier request
                    // left in it.
                    postBody =
                        RequestBody.create(JSON, jsonobject.toString())

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                val apiService = WebServiceClient.getClient().create(BackEndApi::class.java)
                val call = apiService.LOGOUT(postBody)
                call.enqueue(object : Callback<dataclassobject.LoginInfo> {
                    override fun onResponse(call: Call<dataclassobject.LoginInfo>, response: Response<dataclassobject.LoginInfo>) {
                        val statusCode = response.code()
                        val loginInfo = response.body()
                        val status: String? = loginInfo?.status
                        // The server message goes into the activity field, using an empty string
                        // when the body or message is null.
                        message = loginInfo?.message ?: ""
                        // On status "1" with HTTP 200, each listed "NhpInfo" key is set to an
                        // empty string, then LoginActivity is started and this activity finishes.
                        // The "token" key is cleared twice, which is harmless.
                        if (status == "1" && statusCode == 200) {
                            SharedPrefsUtils.setSharedPrefString(this@NavagationDashboardActivity, "NhpInfo", "token", "")
                            pDialog!!.Dismiss()


                            SharedPrefsUtils.setSharedPrefString(
                                this@NavagationDashboardActivity,
                                "NhpInfo",
                                "UserId",
                                ""
                            )
                            SharedPrefsUtils.setSharedPrefString(
                                this@NavagationDashboardActivity,
                                "NhpInfo",
                                "Password",
                                ""
                            )
                            SharedPrefsUtils.setSharedPrefString(
                                this@NavagationDashboardActivity,
                                "NhpInfo",
                                "MobileNo",
                                ""
                            )
                            SharedPrefsUtils.setSharedPrefString(
                                this@NavagationDashboardActivity,
                                "NhpInfo",
                                "Fullname",
                                ""
                            )
                            SharedPrefsUtils.setSharedPrefString(
                                this@NavagationDashboardActivity,
                                "NhpInfo",
                                "code",
                                ""
                            )
                            SharedPrefsUtils.setSharedPrefString(
                                this@NavagationDashboardActivity,
                                "NhpInfo",
                                "gender",
                                ""
                            )
                            SharedPrefsUtils.setSharedPrefString(
                                this@NavagationDashboardActivity,
                                "NhpInfo",
                                "img_url",
                                ""
                            )
                            SharedPrefsUtils.setSharedPrefString(
                                this@NavagationDashboardActivity,
                                "NhpInfo",
                                "token",
                                ""
                            )
                            SharedPrefsUtils.setSharedPrefString(
                                this@NavagationDashboardActivity,
                                "NhpInfo",
                                "sso_token",
                                ""
                            )

                            val intent = Intent(this@NavagationDashboardActivity, LoginActivity::class.java)
                            startActivity(intent)
                            finish()

                            android.widget.Toast.makeText(
                                this@NavagationDashboardActivity,
                                message,
                                android.widget.Toast.LENGTH_LONG
                            ).show()

                        } else if (status == "0" && statusCode == 200) {
                            android.widget.Toast.makeText(
                                this@NavagationDashboardActivity,
                                message,
                                android.widget.Toast.LENGTH_LONG
                            ).show()
                            pDialog!!.Dismiss()
                        } else {
                            pDialog!!.Dismiss()
                        }
                    }

                    override fun onFailure(call: Call<dataclassobject.LoginInfo>, t: Throwable) {
                        Log.d("ERROR : ", " $t")
                        pDialog!!.Dismiss()
                    }
                })
            }
        }



        btnClose.setOnClickListener { dialog.dismiss() }
        val window1 = dialog.window
        // The dialog window gets the DialogAnimation style before it is shown.
        window1!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.show()
    }

    /**
     * Inflates reset_password, shows its password-change section and hides the OTP section. The
     * views are wired to the activity fields, and the popup is stored in alertreset so a
     * successful ChangePassword can close it.
     */
    private fun ChangePasswordPopup() {
        val mContext = this@NavagationDashboardActivity
        val view = LayoutInflater.from(mContext).inflate(R.layout.reset_password, null)
        builderreset = AlertDialog.Builder(mContext)
        builderreset.setView(view)

        resetClose = view.findViewById(R.id.resetClose)
        listSendOtp = view.findViewById(R.id.list_sendOtp)
        getOtp = view.findViewById(R.id.get_otp_btn)
        listpasswordreset = view.findViewById(R.id.listpasswordreset)
        submit_resetpassword = view.findViewById(R.id.submit_btn)

        listpasswordreset.visibility = View.VISIBLE
        listSendOtp.visibility = View.GONE

        val resetClose = view.findViewById<ImageView>(R.id.resetClose)

        val registerd_mob_Et = view.findViewById<EditText>(R.id.registerd_mob_Et)
        val old_password = view.findViewById<EditText>(R.id.old_password)
        val new_password_Ed = view.findViewById<EditText>(R.id.new_password_Ed)
        val verify_password_Ed = view.findViewById<EditText>(R.id.verify_password_Ed)

        // The checks run in this order, and the first failure stops the click: old password
        // required, new password required, new password at least 6 characters, confirmation
        // required, confirmation equal to the new password. For example, "abc12" is 5 characters
        // and triggers the length toast even when the confirmation matches.
        submit_resetpassword.setOnClickListener {

            if (StringUtils.isNullOrEmpty(old_password.text.toString())) {
                old_password.error = getString(R.string.field_required)
                old_password.isFocusable = true
                old_password.requestFocus()
                return@setOnClickListener
            } else if (StringUtils.isNullOrEmpty(new_password_Ed.text.toString())) {
                new_password_Ed.error = getString(R.string.field_required)
                new_password_Ed.isFocusable = true
                new_password_Ed.requestFocus()
                return@setOnClickListener
            } else if (new_password_Ed.text.toString().length < 6) {
                Toast.makeText(
                    this@NavagationDashboardActivity,
                    "Password cannot be less than 6 characters.",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            } else if (StringUtils.isNullOrEmpty(verify_password_Ed.text.toString())) {
                verify_password_Ed.error = getString(R.string.field_required)
                verify_password_Ed.isFocusable = true
                verify_password_Ed.requestFocus()
                return@setOnClickListener
            } else if (!new_password_Ed.text.toString()
                    .equals(verify_password_Ed.text.toString())
            ) {
                Toast.makeText(
                    this@NavagationDashboardActivity,
                    getString(R.string.password_not_matched),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            } else {

                // Connectivity is checked here, inside the try, and again in ChangePassword. The
                // keyboard is hidden before the request so the progress indicator is visible.
                if (ConnectivityUtils.isNetworkEnabled(this@NavagationDashboardActivity)) {

                    val imm: InputMethodManager =
                        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(verify_password_Ed.windowToken, 0)
                    try {

                        if (ConnectivityUtils.isNetworkEnabled(mContext)) {
                            ChangePassword(
                                old_password.text.toString(), new_password_Ed.text.toString()
                            )

                        } else {
                            ToastUtils.showToast(
                                mContext,
                                getString(R.string.check_interner)
                            )
                            return@setOnClickListener
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                } else {
                    ToastUtils.showToast(
                        this@NavagationDashboardActivity,
                        getString(R.string.check_interner)
                    )
                }
            }
        }

        // The lambda reads alertreset when the icon is clicked, and the field is assigned on the
        // next line, before the dialog can be shown.
        resetClose.setOnClickListener { alertreset.dismiss() }
        alertreset = builderreset.create()
        // Touches outside the popup do not close it, so the close icon or a successful change are
        // the only ways out besides the back key.
        alertreset.setCanceledOnTouchOutside(false)
        alertreset.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        alertreset.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = alertreset.window
        window!!.attributes.windowAnimations = R.style.DialogAnimation
        alertreset.show()
    }

    /**
     * Posts old_password and new_password to ResetPassword. On status "1" with HTTP 200 it clears
     * "Password" and "UserId", closes the popup, opens LoginActivity and finishes. On status "0"
     * it shows the server message and leaves the popup open for another try.
     */
    private fun ChangePassword(
        oldpassword: String,
        newpassword: String
    ) {
        val mContext = this@NavagationDashboardActivity
        if (ConnectivityUtils.isNetworkEnabled(mContext)) {
            pDialog!!.Show(this@NavagationDashboardActivity, "")
            try {

                val jsonobject = JSONObject()
                jsonobject.put("old_password", oldpassword)
                jsonobject.put("new_password", newpassword)

                postBody =
                    RequestBody.create(
                        JSON,
                        jsonobject.toString()
                    )

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val apiService = WebServiceClient.getClient().create(BackEndApi::class.java)
            val call = apiService.ResetPassword(postBody)
            call.enqueue(object : Callback<dataclassobject.VerifyMobile> {
                override fun onResponse(
                    call: Call<dataclassobject.VerifyMobile>,
                    response: Response<dataclassobject.VerifyMobile>
                ) {
                    val statusCode = response.code()
                    val verifyMobile = response.body()
                    val message = verifyMobile?.message
                    val status: String? = verifyMobile?.status
                    // The success steps sit in a try whose catch is empty, so an exception in them
                    // stops the remaining steps without any message.
                    if (status == "1" && statusCode == 200) {

                        try {

                            SharedPrefsUtils.setSharedPrefString(
                                this@NavagationDashboardActivity,
                                "NhpInfo",
                                "Password",
                                ""
                            )
                            SharedPrefsUtils.setSharedPrefString(
                                this@NavagationDashboardActivity,
                                "NhpInfo",
                                "UserId",
                                ""
                            )

                            alertreset.dismiss()
                            val intent = Intent(this@NavagationDashboardActivity, LoginActivity::class.java)
                            startActivity(intent)
                            finish()

                            Toast.makeText(this@NavagationDashboardActivity, message, Toast.LENGTH_SHORT)
                                .show()

                        } catch (e: Exception) {

                        }
                    } else if (status == "0" && statusCode == 200) {
                        Toast.makeText(this@NavagationDashboardActivity, message, Toast.LENGTH_SHORT)
                            .show()
                    }
                    // Runs for every HTTP response, success or not, so the indicator does not stay
                    // on screen.
                    pDialog!!.Dismiss()
                }

                override fun onFailure(call: Call<dataclassobject.VerifyMobile>, t: Throwable) {
                    Log.d("ERROR : ", " ")
                    pDialog!!.Dismiss()
                }
            })
        } else {
            ToastUtils.showToast(
                mContext, resources.getString(R.string.check_interner)
            )
        }
    }

    /**
     * An open drawer is closed first. Otherwise the first press shows a hint and sets the flag,
     * and a second press within 2000 ms finishes every activity in the task and ends the process
     * with System.exit(0). For example, presses at 0 ms and 1500 ms exit, while presses at 0 ms
     * and 2500 ms only show the hint again.
     */
    override fun onBackPressed() {
        val drawer: DrawerLayout = findViewById(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)

        } else {

            if (doubleBackToExitPressedOnce) {
                super.onBackPressed()
                finishAffinity()

                System.exit(0)
                return
            }
            doubleBackToExitPressedOnce = true
            android.widget.Toast.makeText(
                this, getString(R.string.pressBackExit),
                android.widget.Toast.LENGTH_SHORT
            ).show()
            // Handler() uses the main thread's looper here, and it clears the flag after 2000 ms.
            Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
        }


    }

    /**
     * When a configuration change reaches this activity, the app's chosen language is applied
     * again through spinvalues.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        spinvalues.setApplicationlanguageCommon(this)
    }


}
