/*
 * Signs a user in either offline, by matching typed credentials against a username and password
 * hash kept in the "NhpInfo" shared preferences, or online, by posting username, password and
 * Android device id to the backend LOGIN call through Retrofit. A successful online login replaces
 * the cached employee record in the local database, stores profile fields, tokens and the app
 * version code in preferences, and opens the dashboard. The activity also runs a mobile
 * verification dialog (request an OTP, then VerifyOTP) and the forgot-password calls (verifyUser,
 * then ChangePassword), which pass the otp and request_id fields between them. onCreate must run
 * first, because it sets dbHelper, pDialog, deviceId and the stored username and password that
 * attemptLogin and onResume read.
 */
package com.cylara.nhphris

import android.Manifest
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.SQLException
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Base64
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.cylara.nhphris.DataModel.dataclassobject
import com.cylara.nhphris.Utils.ConnectivityUtils.isNetworkEnabled
import com.cylara.nhphris.Utils.DownloadFromUrlTask
import com.cylara.nhphris.Utils.SharedPrefsUtils
import com.cylara.nhphris.Utils.SharedPrefsUtils.getSharedPrefString
import com.cylara.nhphris.Utils.SharedPrefsUtils.setSharedPrefString
import com.cylara.nhphris.Utils.StringUtils
import com.cylara.nhphris.Utils.StringUtils.isNullOrEmpty
import com.cylara.nhphris.Utils.ToastUtils
import com.cylara.nhphris.database.DatabaseHelper
import com.cylara.nhphris.database.DbTables.Cachedata
import com.cylara.nhphris.database.InitializeDatabase
import com.cylara.nhphris.network.WebServiceClient
import com.cylara.nhphris.progress.Progressbar

import java.io.File

import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : AppCompatActivity() {
    val TAG = "LoginActivity"
    /**
     * Request code passed by RequestMultiplePermission and matched in onRequestPermissionsResult.
     */
    val RequestPermissionCode = 7
    lateinit var btnLogin: Button
    lateinit var tvSignup: TextView
    lateinit var emailLoginForm: LinearLayout
    var loginProgress: ProgressBar?=null
    lateinit var iv_test: ImageView
    lateinit var tv_version: TextView
    lateinit var tv_verify_mobile: TextView
    lateinit var androidDeviceId: String
    var verCode: Int=0
    private var doubleBackToExitPressedOnce = false
    var pDialog: Progressbar? = null
    lateinit var  alertreset:AlertDialog
    lateinit var  alert:AlertDialog
    lateinit var builder: AlertDialog.Builder
    lateinit var builderreset: AlertDialog.Builder
    /**
     * When datastatus is true, a successful login updates the Cachedata row with this Id;
     * otherwise it inserts a new row.
     */
    var Id: Int=0
    var direct: File? = null
    var datastatus:Boolean=false
    /**
     * Filled from the GET_OTP_FORGOT_PASSWORD response in verifyUser and passed to ChangePassword.
     */
    var otp:String=""
    var request_id:String=""
   var version:String=""
   var status:String =""
   var message:String =""
   var error:String =""
    /**
     * Loaded from preferences in onCreate. password holds the stored Base64 hash, not the typed
     * text. When both are empty, onResume treats the app as having no saved login.
     */
    var username: String = ""
    var password: String = ""
    lateinit var ed_mobile_no: EditText
    lateinit var ed_userid: EditText
    lateinit var ed_newpassword: EditText
    lateinit var lvPower: LinearLayout
    lateinit var resetClose: ImageView
    lateinit var lv_otp: LinearLayout
    lateinit var lv_newpassword: LinearLayout
    lateinit var lv_mobileno: LinearLayout
    lateinit var lv_userid: LinearLayout
    lateinit var btn_save: Button
    lateinit var btn_verify: Button
    lateinit var tv_number2: TextView
    lateinit var tv_number1: TextView

    lateinit var otpEd: EditText
    lateinit var textView2: TextView
    lateinit var tvForgetpassword: TextView
    lateinit var usernameEd: EditText
    lateinit var passwordEd: EditText
    lateinit var tv_downloaduser_manual: TextView
    /**
     * Used only for the second permission request in onRequestPermissionsResult, whose when branch
     * matches RequestPermissionCode alone, so results for this code take no action.
     */
    val REQUEST_ID_MULTIPLE_PERMISSIONS = 1

    /**
     * Media type for every request body in this class, so each body is sent as UTF-8 JSON.
     */
    val JSON = MediaType.parse("application/json; charset=utf-8")
    lateinit var dbHelper: DatabaseHelper
    var fcmtoken: String = ""
    var deviceId: String = ""
    /**
     * Shared by all the network methods; each one reassigns it just before its call is enqueued.
     */
    lateinit var postBody: RequestBody
    lateinit var response_data: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_out)

        // Initialize Database
        dbHelper = InitializeDatabase.getDB(this@LoginActivity)
        // get App Version
        try {
            // On NameNotFoundException, verCode stays 0 and version stays "", and that 0 is then
            // compared against the stored version code below.
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            version = pInfo.versionName
            verCode = pInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        pDialog = Progressbar(this@LoginActivity)
        // ANDROID_ID, sent as device_id by verifyUser; attemptLogin reads it again into
        // androidDeviceId.
        deviceId = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
        tv_version = findViewById(R.id.tv_version) as TextView
        // Shows the label followed by the numeric version code, e.g. code 12 gives the label plus
        // "12".
        tv_version.text = getString(R.string.version) + verCode

        tv_verify_mobile = findViewById(R.id.tv_verify_mobile) as TextView
        // The popup opens only when a network is available, because every action in it makes a
        // server call.
        tv_verify_mobile.setOnClickListener {
            if (isNetworkEnabled(this)) {
                MobileVerifyPopup()
            }else{
                Toast.makeText(this@LoginActivity, getString(R.string.check_interner), Toast.LENGTH_LONG).show()
            }
        }
        // If all three permissions are already granted, setup continues. Otherwise the system
        // prompt is requested and setup continues without waiting; the answer arrives later in
        // onRequestPermissionsResult.
        if (CheckingPermissionIsEnabledOrNot()) {
            val CameraPermission = ActivityCompat.checkSelfPermission(
                    this@LoginActivity,
                    Manifest.permission.CAMERA
            )
            if (CameraPermission != PackageManager.PERMISSION_GRANTED) {
                return
            }

        } else {
            RequestMultiplePermission()
        }
        tv_downloaduser_manual = findViewById(R.id.tv_downloaduser_manual) as TextView
        tv_downloaduser_manual.setOnClickListener { v ->
            if (isNetworkEnabled(this)) {
                // The manual address comes from the system property hrmis.manual.url, with a fixed
                // address used when the property is unset.
                DownloadFromUrlTask(
                    this@LoginActivity,
                    System.getProperty("hrmis.manual.url", "https://portal.example/hrmis/mobile_app/download_user_manual")
                )
            } else
                Toast.makeText(this@LoginActivity, getString(R.string.check_interner), Toast.LENGTH_SHORT).show()

        }
        iv_test = findViewById(R.id.iv_test) as ImageView
        emailLoginForm = findViewById(R.id.email_login_form) as LinearLayout
        btnLogin = findViewById(R.id.email_sign_in_button) as Button
        tvForgetpassword = findViewById(R.id.tv_forgetpassword) as TextView
        usernameEd = findViewById(R.id.ed_email) as EditText
        passwordEd = findViewById(R.id.ed_passwordnew) as EditText
        // The keyboard's Done key runs the same checks as the login button. Returning false leaves
        // the action unhandled while focus moves to the empty field.
        passwordEd.setImeOptions(EditorInfo.IME_ACTION_DONE)
        passwordEd.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                return if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (isNullOrEmpty(usernameEd.text.toString())) {
                        usernameEd.error = getString(R.string.field_required)
                        usernameEd.isFocusable = true
                        usernameEd.requestFocus()
                        return false
                    }
                    if (isNullOrEmpty(passwordEd.text.toString())) {
                        passwordEd.error = getString(R.string.field_required)
                        passwordEd.isFocusable = true
                        passwordEd.requestFocus()
                        return false
                    }
                    attemptLogin()
                    return true
                } else false
            }
        })
        // Saved credentials are dropped when the app version changed since the last login
        var versioncode = getSharedPrefString(this@LoginActivity, "NhpInfo", "versioncode", "")
        // Compares strings: a stored "11" against verCode 12 ("12") differs, and so does the ""
        // returned on first run, so both saved values are cleared before they are read below.
        if (versioncode!= "" + verCode) {
            setSharedPrefString(this@LoginActivity, "NhpInfo", "UserId", "")
            setSharedPrefString(this@LoginActivity, "NhpInfo", "Password", "")
        }
        try {
            // Read after the possible clearing, so after an upgrade both are empty, which forces
            // an online login and makes onResume clear app data. Only the username is prefilled;
            // the password field starts empty.
            username = getSharedPrefString(this@LoginActivity, "NhpInfo", "UserId", "")
            password = getSharedPrefString(this@LoginActivity, "NhpInfo", "Password", "")
            if (username != ""&&username!=null) {
                usernameEd.setText(username)
            }
        } catch (ex: NullPointerException) {

        }
        // Username is checked before password, so only one field shows an error at a time, and
        // attemptLogin runs only when both are non-empty.
        btnLogin.setOnClickListener {
            if (isNullOrEmpty(usernameEd.text.toString())) {
                usernameEd.error = getString(R.string.field_required)
                usernameEd.isFocusable = true
                usernameEd.requestFocus()
                return@setOnClickListener
            }
            if (isNullOrEmpty(passwordEd.text.toString())) {
                passwordEd.error = getString(R.string.field_required)
                passwordEd.isFocusable = true
                passwordEd.requestFocus()
                return@setOnClickListener
            }
            attemptLogin()
        }
        tvForgetpassword.setOnClickListener(ForgotPasswordClickListener(this@LoginActivity))
    }
    /**
     * Builds a two-stage verification dialog. At first only the Get OTP button shows, with the OTP
     * row and Submit hidden; MobileVerifyClickListener receives the mobile field and both buttons.
     * Submit requires a non-empty OTP before calling VerifyOTP. Each call inflates a new view and
     * replaces builderreset and alertreset, so the close icon and VerifyOTP dismiss the most
     * recently shown dialog.
     */
    private fun MobileVerifyPopup(){
        var dialogView: View? = null
        val factory = LayoutInflater.from(this@LoginActivity)
        dialogView = factory.inflate(R.layout.mobile_verification_dialog, null)
        builderreset = AlertDialog.Builder(this@LoginActivity)
        builderreset.setView(dialogView)
        resetClose = dialogView.findViewById(R.id.resetClose) as ImageView
        lv_otp = dialogView.findViewById(R.id.lv_otp) as LinearLayout
        lv_otp.visibility = View.GONE
        val  resetClose = dialogView.findViewById(R.id.resetClose) as ImageView
        val  ed_userid = dialogView.findViewById(R.id.registerd_mob_Et) as EditText
        val  otp_Et = dialogView.findViewById(R.id.otp_Et) as EditText
        val  get_otp_btn = dialogView.findViewById(R.id.get_otp_btn) as Button
        val  btn_submit = dialogView.findViewById(R.id.btn_submit) as Button
        get_otp_btn.visibility = View.VISIBLE
        btn_submit.visibility = View.GONE
        btn_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (StringUtils.isNullOrEmpty(otp_Et.text.toString())) {
                    otp_Et.error = getString(R.string.field_required)
                    otp_Et.isFocusable = true
                    otp_Et.requestFocus()
                    return
                }
                VerifyOTP(otp_Et.text.toString())
            }

        })
        get_otp_btn.setOnClickListener(MobileVerifyClickListener(this@LoginActivity, ed_userid, get_otp_btn, btn_submit))
        resetClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                alertreset.dismiss()

            }
        })
        alertreset = builderreset.create()
        // Touching outside does not close the dialog, so it closes only through the close icon or
        // a successful verification. The title feature is requested before show, because window
        // features must be set before the dialog's content is installed.
        alertreset.setCanceledOnTouchOutside(false)
        alertreset.getWindow()!!.setBackgroundDrawableResource(android.R.color.transparent)
        alertreset.requestWindowFeature(Window.FEATURE_NO_TITLE)
        alertreset.getWindow()!!.getAttributes().windowAnimations = R.style.DialogAnimation

        alertreset.show()
    }
    /**
     * Posts {"otp": otp}. Success needs both HTTP 200 and body status "1": the verification dialog
     * closes and the server message appears in an OK dialog. Status "0" shows the message as a
     * toast.
     */
    private fun VerifyOTP(otp: String) {


        if (isNetworkEnabled(this@LoginActivity)) {
            pDialog!!.Show(this@LoginActivity, "")

            try {
                val params = JSONObject()
                params.put("otp", otp)
                postBody =
                    RequestBody.create(JSON, params.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val backEndApi = WebServiceClient.getClient().create(BackEndApi::class.java)
            val call = backEndApi.VerifyMobileNo(postBody)
            call.enqueue(object : Callback<dataclassobject.VerifyMobile> {
                override fun onResponse(call: Call<dataclassobject.VerifyMobile>, response: Response<dataclassobject.VerifyMobile>) {
                    val statusCode = response.code()
                    val verifyMobile = response.body()
                    val res_message = verifyMobile?.message
                    val status = verifyMobile?.status
                    // Kotlin's nullable equals returns false for a null status, so a missing body
                    // or any other status matches neither branch and only the spinner closes.
                    if (status.equals("1") && statusCode == 200) {

                        alertreset.dismiss()
                        try {
                            val builder = AlertDialog.Builder(this@LoginActivity, R.style.DialogTheme)
                            builder.setMessage(res_message)
                            builder.setPositiveButton(getString(R.string.ok_text), VerifyOtpDismissListener)
                            val alert = builder.create()
                            alert.show()
                        } catch (e: Exception) {

                        }

                    } else if (status.equals("0") && statusCode == 200) {
                        Toast.makeText(
                            this@LoginActivity,
                            res_message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    pDialog!!.Dismiss()
                }

                // A transport failure only closes the spinner; the verification dialog stays open
                // for another try.
                override fun onFailure(call: Call<dataclassobject.VerifyMobile>, t: Throwable) {
                    Log.d("ERROR : ", " ")
                    pDialog!!.Dismiss()
                }
            })
        } else {
            ToastUtils.showToast(
                this@LoginActivity,
                resources.getString(R.string.check_interner)
            )
        }
    }
    /**
     * The order camera, write, read matters, because onRequestPermissionsResult reads grantResults
     * by index 0, 1 and 2.
     */
    private fun RequestMultiplePermission() {
        // Creating String Array with Permissions.
        ActivityCompat.requestPermissions(
            this@LoginActivity, arrayOf<String>(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ), RequestPermissionCode
        )
    }
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        when (requestCode) {
            // An empty result array, given when the request is interrupted, leaves the activity as
            // it is.
            RequestPermissionCode -> if (grantResults.size > 0) {
                val CameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED
                val STPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED
                val RDPermission = grantResults[2] == PackageManager.PERMISSION_GRANTED
                if (CameraPermission && STPermission && RDPermission) {
                    if (ContextCompat.checkSelfPermission(
                            this@LoginActivity,
                            android.Manifest.permission.CAMERA
                        )
                        != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(
                            this@LoginActivity,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(
                            this@LoginActivity,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(
                            this@LoginActivity,
                            arrayOf(
                                android.Manifest.permission.CAMERA,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE
                            ), REQUEST_ID_MULTIPLE_PERMISSIONS
                        )
                    }
                } else {
                    // If any of the three permissions is denied, the user sees a toast and the
                    // login screen closes.
                    Toast.makeText(
                        this@LoginActivity, getText(R.string.permission_text), Toast.LENGTH_LONG
                    ).show()
                    finish()
                }
            }
        }
    }




    /**
     * Returns true only when camera, write-storage and read-storage are all granted, checked
     * against the application context.
     */
    fun CheckingPermissionIsEnabledOrNot(): Boolean {
        val CameraPermissionResult = ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.CAMERA
        )
        val SDCardPermissionResult = ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val RDExternalStorage = ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        return CameraPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SDCardPermissionResult == PackageManager.PERMISSION_GRANTED &&
                RDExternalStorage == PackageManager.PERMISSION_GRANTED
    }

    /**
     * First forgot-password step. It posts the username, mobile number and device id taken from
     * the lateinit dialog fields, which must be assigned before this runs or Kotlin throws
     * UninitializedPropertyAccessException. On HTTP 200 with status "1", it switches the dialog to
     * the OTP and new-password stage and keeps otp and request_id for ChangePassword.
     */
    internal fun verifyUser() {

        pDialog!!.Show(this@LoginActivity, "")
        try {
            val params = JSONObject()
            params.put("username", ed_userid.text.toString())
            params.put("mobile_number", ed_mobile_no.text.toString())
            params.put("device_id", deviceId.toString())
            Log.e("@Forgot password", params.toString())
            postBody = RequestBody.create(
                JSON,
                params.toString()
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val backEndApi = WebServiceClient.getClient().create(BackEndApi::class.java)
        val otpCall = backEndApi.GET_OTP_FORGOT_PASSWORD(postBody)
        otpCall.enqueue(object : Callback<dataclassobject.VerifyMobile> {
            override fun onResponse(
                call: Call<dataclassobject.VerifyMobile>,
                response: Response<dataclassobject.VerifyMobile>
            ) {
                val statusCode = response.code()
                val verifyMobile = response.body()
                val res_message = verifyMobile?.message
                val status = verifyMobile?.status
                if (status.equals("1") && statusCode == 200) {
                    try {

                        lv_userid.visibility = View.GONE
                        lv_mobileno.visibility = View.GONE
                        btn_verify.visibility = View.GONE
                        lv_otp.visibility = View.VISIBLE
                        lv_newpassword.visibility = View.VISIBLE
                        btn_save.visibility = View.VISIBLE
                        // String templates turn a missing value into the text "null", so a
                        // response without otp or request_id leaves "null" here, and
                        // ChangePassword would send that.
                        otp = "${verifyMobile?.otp}"
                        request_id = "${verifyMobile?.request_id }"
                    } catch (e: Exception) {

                    }

                } else if (status.equals("0") && statusCode == 200) {
                    Toast.makeText(
                        this@LoginActivity,
                        res_message,
                        Toast.LENGTH_SHORT
                    ).show()

                }
                pDialog!!.Dismiss()
            }

            override fun onFailure(call: Call<dataclassobject.VerifyMobile>, t: Throwable) {
                Log.d("ERROR : ", " ")
                pDialog!!.Dismiss()
            }
        })
    }




    /**
     * When offline matching fails and a network is available, this posts the credentials to LOGIN;
     * without a network it shows a toast and makes no request.
     */
    fun attemptLogin() {
        // Input matching the saved credentials (the password by its hash) opens the dashboard without contacting the server
        if (usernameEd.text.toString().trim() == username && passwordHash(username, passwordEd.text.toString().trim()) == password) {
            val intent = Intent(this, NavagationDashboardActivity::class.java)
            startActivity(intent)
            finish()
        } else {

            if(isNetworkEnabled(this)) {
                // The stored token is cleared before the request, so a failed attempt leaves no
                // token from an earlier session.
                SharedPrefsUtils.setSharedPrefString(this@LoginActivity, "NhpInfo", "token", "")
                pDialog!!.Show(this@LoginActivity, "")
                try {
                    val params = JSONObject()
                    val mContentResolver: ContentResolver = applicationContext.contentResolver
                    androidDeviceId = Settings.Secure.getString(mContentResolver, Settings.Secure.ANDROID_ID)
                    params.put("username", usernameEd.text.toString())
                    // The password is trimmed and newlines are removed, e.g. " abc\n" becomes
                    // "abc".
                    params.put("password", passwordEd.text.toString().trim().replace("\n",""))
                    params.put("device_id", androidDeviceId.toString())
                    postBody = RequestBody.create(JSON, params.toString())
                }
                catch (e: JSONException) {
     e.printStackTrace()
    }

        val backEndApi = WebServiceClient.getClient().create(BackEndApi::class.java)
        val checkResponseCall = backEndApi.LOGIN(postBody)
        checkResponseCall.enqueue(object : Callback<dataclassobject.LoginInfo> {
            override fun onResponse(call: Call<dataclassobject.LoginInfo>, response: Response<dataclassobject.LoginInfo>) {
                val statusCode = response.code()
                val loginInfo = response.body()
                val status = loginInfo?.status
                message = loginInfo?.message ?: ""
                // On success, every cached row is deleted first, and then the fresh employee
                // record is written.
                if (status.equals("1") && statusCode == 200) {
                    dbHelper.CachedataDao().deleteAll()
                    try {
                        val response_data = loginInfo?.response_data
                        // A null response_data throws here; the outer catch then shows "Unable to
                        // log in." and closes the spinner.
                        if (response_data!!.size > 0) {
                            try {
                            // Only the first response_data element is read. If its data list is
                            // empty, nothing is cached or saved, but the toast still appears and
                            // the dashboard still opens.
                            val data: List<dataclassobject.Userdata> = loginInfo?.response_data!!.get(0).data!!
                            if (data.size > 0) {
                                val gson = Gson()
                                // Gson turns the whole Userdata list into one JSON string, stored
                                // under the key "employeedata".
                                val response_data = gson.toJson(data)
                                if (!datastatus) {
                                    val list: ArrayList<Cachedata> = ArrayList<Cachedata>()
                                    list.add(Cachedata("employeedata", response_data))
                                    dbHelper.CachedataDao().createAll(list)
                                } else {
                                    dbHelper.CachedataDao().update(Id, response_data)
                                }
                                setSharedPrefString(this@LoginActivity, "NhpInfo", "UserId", usernameEd.text.toString())
                                // Stores the hash of the username and trimmed password, which the
                                // offline check in this method compares on the next login. The
                                // versioncode saved just below keeps these values until the app
                                // version changes.
                                setSharedPrefString(this@LoginActivity, "NhpInfo", "Password", passwordHash(usernameEd.text.toString(), passwordEd.text.toString().trim()))
                                setSharedPrefString(this@LoginActivity, "NhpInfo", "MobileNo", data[0].mobile_number.toString())
                                setSharedPrefString(this@LoginActivity, "NhpInfo", "Fullname", data[0].employee_name.toString())
                                setSharedPrefString(this@LoginActivity, "NhpInfo", "code", data[0].employee_code.toString())
                                setSharedPrefString(this@LoginActivity, "NhpInfo", "gender", data[0].gender.toString())
                                setSharedPrefString(this@LoginActivity, "NhpInfo", "img_url", data[0].photo.toString())
                                setSharedPrefString(this@LoginActivity, "NhpInfo", "token", loginInfo?.token.toString())
                                setSharedPrefString(this@LoginActivity, "NhpInfo", "versioncode","$verCode")
                                setSharedPrefString(this@LoginActivity,"NhpInfo","gpf",data[0].is_gpf_applicable.toString())
                                // A null sso_token, service_category, transfer_heading or
                                // designation throws here. The outer catch then reports the
                                // failure, but the preferences written above stay saved.
                                SharedPrefsUtils.setSharedPrefString(this@LoginActivity,"NhpInfo","sso_token",loginInfo?.sso_token!!)
                                SharedPrefsUtils.setSharedPrefString(this@LoginActivity,"NhpInfo","service_category",data[0].service_category!!)
                                SharedPrefsUtils.setSharedPrefString(this@LoginActivity,"NhpInfo","transfer",data[0].transfer_heading!!)
                                SharedPrefsUtils.setSharedPrefString(this@LoginActivity,"NhpInfo","Designation",data[0].designation!!)
                            }
                            Toast.makeText(
                                this@LoginActivity,
                                getText(R.string.login_text_msg),
                                Toast.LENGTH_LONG
                            ).show()

                            val intent = Intent(this@LoginActivity, NavagationDashboardActivity::class.java)
                            startActivity(intent)
                            finish()
                            pDialog!!.Dismiss()
                                 }
                            catch (e: SQLException) {
                                e.printStackTrace()
                            }
                        }
                    }catch (ex:Exception){
                        Log.d("@@error", ex.toString())
                        Toast.makeText(this@LoginActivity, "Unable to log in.", Toast.LENGTH_LONG).show()
                        pDialog!!.Dismiss()
                    }
                }
                else if (status.equals("0") && statusCode == 200) {
                    Toast.makeText(this@LoginActivity, message, Toast.LENGTH_LONG).show()
                    pDialog!!.Dismiss()
                } else {
                    pDialog!!.Dismiss()
                }

            }

            override fun onFailure(call: Call<dataclassobject.LoginInfo>, t: Throwable) {
                Log.d("ERROR : ", " " + t)
                pDialog!!.Dismiss()
            }
        })
    }else{
                ToastUtils.showToast(this@LoginActivity, getString(R.string.check_interner))

            }
}

    }
    // The saved password is kept only as this salted hash, enough to check it offline
    private fun passwordHash(user: String, password: String): String {
        // PBKDF2 with HMAC-SHA1 uses the username's UTF-8 bytes as salt, 10000 iterations and a
        // 256-bit key. The 32 key bytes encode in Base64 without line breaks to a 44-character
        // string. The same username and password always produce the same string, which lets a
        // plain equality check work, while the same password under another username gives a
        // different hash.
        val spec = PBEKeySpec(password.toCharArray(), user.toByteArray(), 10000, 256)
        return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded, Base64.NO_WRAP)
    }

    /**
     * The first press sets the flag and shows a toast. A second press within 2000 ms closes every
     * activity in the task and ends the process with System.exit(0); after that the posted
     * runnable resets the flag.
     */
    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            finishAffinity()
            System.exit(0)
            return
        }
        this.doubleBackToExitPressedOnce = true
        Toast.makeText(
            this,
            this.getString(R.string.pressback_exit),
            Toast.LENGTH_SHORT
        )
            .show()
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)

    }
     /**
      * Asks before exiting. Yes exits the same way as a double back press; No is handled by
      * DismissOnClickListener.
      */
     fun Dialog() {
         val builder = AlertDialog.Builder(this@LoginActivity)
         builder.setMessage(getString(R.string.messageexit))
         builder.setPositiveButton(getString(R.string.yes_txt)) { _, _ ->
             finishAffinity()
             System.exit(0)
         }
         builder.setNegativeButton(getString(R.string.no_txt), DismissOnClickListener)
         builder.create().show()
    }
    /**
     * The cache directory's parent is the app's data directory. Every entry in it except "lib" is
     * deleted recursively, for example the cache, databases and shared_prefs directories if
     * present.
     */
    fun clearApplicationData() {
        val cache: File = this.getCacheDir()
        val appDir: File = File(cache.getParent())
        if (appDir.exists()) {
            val children: Array<String> = appDir.list()
            for (s in children) {
                if (s != "lib") {
                    deleteDir(File(appDir, s))
                    Log.i(
                        "EEEER",
                        "*** File /data/data/APP_PACKAGE/" + s + " DELETED *******************"
                    )
                }
            }
        }
    }

    /**
     * Deletes depth-first, children before the directory itself, and stops at the first failed
     * deletion, returning false and leaving the remaining entries. A plain file skips the loop and
     * is deleted directly.
     */
    fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children: Array<String> = dir.list()
            for (i in children.indices) {
                val success: Boolean = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
        return dir!!.delete()
    }
    override fun onResume() {
        super.onResume()
        // Runs only when no saved login was loaded, e.g. on first run or after a version change
        // cleared the credentials.
        if (isNullOrEmpty(username)&&isNullOrEmpty(password)){
            clearApplicationData()
            // The instance id is fetched asynchronously, so fcmtoken is set later in the listener,
            // and the log after this call usually prints the value from before the callback.
            FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful()) {
                        return@OnCompleteListener
                    }
                    fcmtoken = task.getResult()!!.token
                    Log.e("Token", fcmtoken)
                })
            Log.e("Token", fcmtoken)
        }
    }
    /**
     * Hides the soft keyboard on every touch event while a view has focus, then hands the event on
     * normally, so taps still reach the views.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (currentFocus != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        }
        return super.dispatchTouchEvent(ev)
    }
    /**
     * Final forgot-password step. It posts the OTP, request_id and new password. On HTTP 200 with
     * status "1", it dismisses alert, which must already be assigned, and clears the saved UserId,
     * Password, PasswordEncr and MobileNo, so the next onCreate finds no saved credentials and the
     * next login goes online.
     */
    internal fun ChangePassword(otp: String,request_id:String) {

        if (isNetworkEnabled(this@LoginActivity)) {
            pDialog!!.Show(this@LoginActivity, "")

            try {
                val params = JSONObject()
                val mobile = getSharedPrefString(this@LoginActivity, "NhpInfo", "MobileNo", "")
                params.put("otp", otp)
                params.put("request_id", request_id)
                params.put("new_password", ed_newpassword.text.toString())
                postBody =
                    RequestBody.create(JSON, params.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val backEndApi = WebServiceClient.getClient().create(BackEndApi::class.java)
            val call = backEndApi.ForgotResetPassword(postBody)
            call.enqueue(object : Callback<dataclassobject.VerifyMobile> {
                override fun onResponse(call: Call<dataclassobject.VerifyMobile>, response: Response<dataclassobject.VerifyMobile>) {
                    val statusCode = response.code()
                    val verifyMobile = response.body()
                    val res_message = verifyMobile?.message
                    val status = verifyMobile?.status
                    // As in the other calls, a null body or a status other than "1" or "0" falls
                    // through to closing the spinner only.
                    if (status.equals("1") && statusCode == 200) {

                        alert.dismiss()
                        try {
                            setSharedPrefString(this@LoginActivity, "NhpInfo", "UserId", "")
                            setSharedPrefString(this@LoginActivity, "NhpInfo", "Password", "")
                            setSharedPrefString(this@LoginActivity, "NhpInfo", "PasswordEncr", "")
                            setSharedPrefString(this@LoginActivity, "NhpInfo", "MobileNo", "")
                            Toast.makeText(this@LoginActivity, res_message, Toast.LENGTH_SHORT).show()




                        } catch (e: Exception) {

                        }

                    } else if (status.equals("0") && statusCode == 200) {
                        Toast.makeText(
                            this@LoginActivity,
                            res_message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    pDialog!!.Dismiss()
                }

                override fun onFailure(call: Call<dataclassobject.VerifyMobile>, t: Throwable) {
                    Log.d("ERROR : ", " ")
                    pDialog!!.Dismiss()
                }
            })
        } else {
            ToastUtils.showToast(
                this@LoginActivity,
                resources.getString(R.string.check_interner)
            )
        }
    }


}
