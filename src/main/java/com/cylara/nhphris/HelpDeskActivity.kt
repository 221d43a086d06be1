/*
 * Shows the user's help-desk tickets and a form for raising a new one. The ticket list appears
 * first from a JSON copy cached in the local database under the "helpdesk" type. It is then
 * refreshed from the server, and the refresh rewrites that cache. BindComplaintList fills three
 * spinners whose listeners store the chosen ids in string fields, and a camera or picker result is
 * saved as a local file whose path is kept in FilePath under uploadKey. The save button reads
 * those fields and that path, checks them, posts everything as one multipart request and reloads
 * the list on success, while back and home presses go through a confirmation dialog first.
 */
package com.cylara.nhphris

import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentUris
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.webkit.MimeTypeMap
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cylara.nhphris.Adapter.HelpDeskRecyclerAdapter
import com.cylara.nhphris.DataModel.dataclassobject
import com.cylara.nhphris.Utils.ConnectivityUtils
import com.cylara.nhphris.Utils.SharedPrefsUtils
import com.cylara.nhphris.Utils.StringUtils
import com.cylara.nhphris.Utils.spinvalues
import com.cylara.nhphris.database.DatabaseHelper
import com.cylara.nhphris.database.DbTables.Cachedata
import com.cylara.nhphris.database.InitializeDatabase
import com.cylara.nhphris.network.WebServiceClient
import com.cylara.nhphris.progress.Progressbar

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Screen state lives in fields because it is written by spinner listeners, network callbacks and
 * activity results and read later by the save handler.
 */
class HelpDeskActivity : AppCompatActivity() {
    /**
     * Shared progress dialog. The save handler always shows it, while the list refresh shows and
     * dismisses it only while no cached list exists yet.
     */
    var pDialog: Progressbar? = null
    var Application_typedata: List<dataclassobject.application_type_list>? =
        null
    var Applicationdata: List<dataclassobject.application_list>? = null
    /**
     * True when a "helpdesk" cache row exists. FillData sets it from the database, and
     * BindHelpDeskList sets it after inserting the first row; once true, refreshes run without a
     * dialog and update row Id instead of inserting.
     */
    var datastatus = false
    /**
     * Database id of the cached "helpdesk" row, read in FillData and passed to the cache update in
     * BindHelpDeskList.
     */
    var Id = 0
    /**
     * Set by the first back or home press and cleared 2000 ms later; a second press inside that
     * window leaves the screen.
     */
    private var doubleBackToExitPressedOnce = false
    private var norecordIV: TextView? = null
    private lateinit var mToolbar: Toolbar
    private var btnUpload: Button? = null
    /**
     * Filesystem path of the camera's output file. It is set before the capture intent starts, and
     * the camera branch of onActivityResult decodes the image from here rather than from the
     * result intent.
     */
    private var absolutepath: String? = null
    private var btnSave: Button? = null
    private var outPutFile: File? = null
    /**
     * Request codes that onActivityResult uses to tell the camera result from the picker result.
     */
    private val CAMERA_CODE = 101
    private var mImageCaptureUri: Uri? = null
    val GALLERY_CODE = 201
    val CROPPING_CODE = 301
    /**
     * Maps an upload key to the path of the local copy written by SaveImage or SaveFile. Both
     * write under the same key, so an image chosen after a document, or the reverse, replaces the
     * earlier entry and only the last choice is sent.
     */
    val FilePath = HashMap<String, Any>()
    private val REQUEST_PERMISSION_REQ_CODE = 34
    /**
     * Key under which the next picked or captured file is stored, and the base of that file's
     * name. The upload button sets it to "ivComplaintdocument" before any picker opens.
     */
    private var uploadKey: String? = ""
    var message = ""
    private var ivImagePreview: ImageView? = null
    /**
     * Extension of the last picked file with a leading dot, for example ".jpg" for an image/jpeg
     * type. It decides between the image branch and the document branch.
     */
    var extension = ""
    var docFilePath = ""
    lateinit var topicRecyclerAdapter: HelpDeskRecyclerAdapter
    private var helpdesk_recyclerview: RecyclerView? = null
    lateinit var dbHelper: DatabaseHelper
    private var content_dashboard: RelativeLayout? = null
    /**
     * Chosen issue type, application and application type ids. An empty string or "0" means
     * nothing is chosen and fails the save checks.
     */
    var issuetypeTypeval = ""
    var applicationval = ""
    var applicationTypeval = ""
    /**
     * Set to "1" or "0" from the chosen application's has_mobile_app flag; "1" makes the
     * application type spinner required on save.
     */
    var has_mobile = ""

    /**
     * Backing list handed to HelpDeskRecyclerAdapter. It is only cleared and refilled, never
     * reassigned, so the adapter keeps seeing the current items.
     */
    var helplineList: ArrayList<dataclassobject.Helplinedata> = ArrayList<dataclassobject.Helplinedata>()
    /**
     * Reused request body: each list request builds it just before creating its call.
     */
    lateinit var postBody: RequestBody
    lateinit var lv_applicationtype: LinearLayout
    lateinit var spinnerIssueType: Spinner
    lateinit var spinnerApplication: Spinner
    lateinit var spinnerApplicationType: Spinner
    lateinit var ed_description: EditText

    /*spinner*/
    lateinit var arrayAdapterApplication_type: ArrayAdapter<String?>
    lateinit var arrayAdapterissue_type: ArrayAdapter<String?>
    lateinit var arrayAdapterApplication: ArrayAdapter<String?>

    var issue_typedata: List<dataclassobject.issue_type_list>? = null
    /**
     * Label lists and id lists run in parallel: index 0 holds the placeholder label with id "0",
     * and label i matches id i. For example, labels ["Select", "A"] pair with ids ["0", "5"].
     */
    var issue_typeListString = ArrayList<String>()
    var issue_typeIds = ArrayList<String>()
    var ApplicationListString = ArrayList<String>()
    var ApplicationIds = ArrayList<String>()
    /**
     * Holds one has_mobile_app flag per application with no placeholder entry, so it is one entry
     * shorter than ApplicationIds.
     */
    var is_mobile = ArrayList<String>()

    var Application_typeListString = ArrayList<String>()
    var Application_typeIds = ArrayList<String>()


    /**
     * Multipart parts rebuilt on every save from the current field values.
     */
    lateinit var issueType: RequestBody
    lateinit var application: RequestBody
    lateinit var applicationType: RequestBody
    lateinit var description: RequestBody
    lateinit var documentPart: MultipartBody.Part

    /**
     * Wires the views, shows the cached list, asks the server for a fresh one, then sets up the
     * spinners and the two buttons.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_desk)

        pDialog = Progressbar(this@HelpDeskActivity)
        dbHelper = InitializeDatabase.getDB(this)
        norecordIV = findViewById<TextView>(R.id.norecordIV)
        helpdesk_recyclerview = findViewById<RecyclerView>(R.id.helpdesk_recyclerview)
        lv_applicationtype = findViewById<LinearLayout>(R.id.lv_applicationtype)
        // The application type row stays hidden until an application with a mobile app is chosen.
        lv_applicationtype.setVisibility(View.GONE)
        ed_description = findViewById<EditText>(R.id.ed_description)

        val topicmLayoutManager = LinearLayoutManager(this)
        topicmLayoutManager.orientation = RecyclerView.VERTICAL
        helpdesk_recyclerview!!.layoutManager = topicmLayoutManager
        helpdesk_recyclerview!!.itemAnimator = DefaultItemAnimator()
        topicRecyclerAdapter =
            HelpDeskRecyclerAdapter(
                this,
                helplineList
            )
        helpdesk_recyclerview!!.adapter = topicRecyclerAdapter
        // The cached list shows at once. BindHelpDeskList only enqueues its request, so the server
        // copy replaces the cached one when the response arrives.
        FillData()
        BindHelpDeskList()

        setUpToolbar("E-Help Desk")

        btnSave = findViewById<Button>(R.id.btnSave)
        btnUpload = findViewById<Button>(R.id.btnUpload)

        spinnerIssueType = findViewById<Spinner>(R.id.spinnerIssueType)
        spinnerApplication = findViewById<Spinner>(R.id.spinnerApplication)
        spinnerApplicationType = findViewById<Spinner>(R.id.spinnerApplicationType)


        ivImagePreview = findViewById<ImageView>(R.id.iv_imagepreview)

        // Runs after the spinners are looked up because its callback sets their adapters and
        // listeners.
        BindComplaintList()

        // Every pick starts here, so uploadKey is always set before onActivityResult saves a file.
        btnUpload!!.setOnClickListener(View.OnClickListener {
            uploadKey = "ivComplaintdocument"
            selectImageOption(btnUpload!!)
        })

        // Checks run in the order application, application type, issue type, description. The
        // first one that fails shows its message, and the handler returns without sending
        // anything.
        btnSave!!.setOnClickListener(View.OnClickListener {

            if (!StringUtils.isNullOrEmpty(applicationval) && !applicationval.equals("0")) {

            } else {
                Toast.makeText(
                    this@HelpDeskActivity,
                    "Please select Application.",
                    Toast.LENGTH_LONG
                ).show()
                return@OnClickListener
            }

            // When the chosen application has no mobile app, application type is not asked for and
            // "1" is sent in its place.
            if (has_mobile.equals("1")) {
                if (!StringUtils.isNullOrEmpty(applicationTypeval) && !applicationTypeval.equals("0")) {

                } else {
                    Toast.makeText(
                        this@HelpDeskActivity,
                        "Please select Application type.",
                        Toast.LENGTH_LONG
                    ).show()
                    return@OnClickListener
                }
            } else {
                applicationTypeval = "1"
            }
            if (!StringUtils.isNullOrEmpty(issuetypeTypeval) && !issuetypeTypeval.equals("0")) {

            } else {
                Toast.makeText(
                    this@HelpDeskActivity,
                    "Please select Issue type.",
                    Toast.LENGTH_LONG
                ).show()
                return@OnClickListener
            }
            if (!StringUtils.isNullOrEmpty(ed_description.getText().toString())) {

            } else {
                // The description error shows on the field itself, and focus moves there instead
                // of a toast appearing.
                ed_description.setError(getString(R.string.field_required))
                ed_description.setFocusable(true)
                ed_description.requestFocus()
                return@OnClickListener
            }

            // With the network off, the save does nothing and shows no message.
            if (ConnectivityUtils.isNetworkEnabled(this@HelpDeskActivity)) {
                pDialog!!.Show(this@HelpDeskActivity, "")
                try {
                    val jsonObject = JSONObject()

                    description = RequestBody.create(
                        MultipartBody.FORM,
                        ed_description.getText().toString()
                    )
                    issueType = RequestBody.create(MultipartBody.FORM, issuetypeTypeval)
                    application = RequestBody.create(MultipartBody.FORM, applicationval)
                    applicationType =
                        RequestBody.create(MultipartBody.FORM, applicationTypeval)


                    // A file is attached only when a non-empty path is stored under
                    // "ivComplaintdocument". Otherwise a "document" part with an empty file name
                    // and an empty body is still sent, so the call always carries five parts.
                    if (FilePath.get("ivComplaintdocument") != null && !StringUtils.isNullOrEmpty(
                            FilePath.get("ivComplaintdocument")
                                .toString()
                        )
                    ) {
                        val documentbody: RequestBody = RequestBody.create(
                            MediaType.parse("multipart/form-data"),
                            File(FilePath.get("ivComplaintdocument").toString())
                        )
                        // The part's file name is the local copy's name, for example
                        // "ivComplaintdocument.jpg" or "ivComplaintdocument.pdf".
                        documentPart = MultipartBody.Part.createFormData(
                            "document",
                            File(FilePath.get("ivComplaintdocument").toString()).getName(),
                            documentbody
                        )
                    } else {
                        val emptyBody = RequestBody.create(MultipartBody.FORM, "")
                        documentPart = MultipartBody.Part.createFormData("document", "", emptyBody)
                    }

                    Log.e("@@Logoutparams", jsonObject.toString())
                    postBody =
                        RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"),
                            jsonObject.toString()
                        )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                val call = WebServiceClient.getClient().create(
                    BackEndApi::class.java
                ).HELPDESKLISTPOST(application, applicationType, issueType, description, documentPart)
                call.enqueue(object : Callback<dataclassobject.ResultResponse?> {
                    override fun onResponse(
                        call: Call<dataclassobject.ResultResponse?>,
                        response: Response<dataclassobject.ResultResponse?>
                    ) {
                        // The dialog closes whatever the outcome. Status "1" with HTTP 200 reloads
                        // the list and shows the server message, status "0" with HTTP 200 only
                        // shows the message, and any other status or code ends silently.
                        val responseCode = response.code()
                        val Status = response.body()?.status
                        message = response.body()?.message ?: ""
                        pDialog!!.Dismiss()
                        if ((Status == "1" && responseCode == 200)) {
                            // BindHelpDeskList only enqueues its request, so FillData right after
                            // it redraws from the cache as it stood before that response arrives.
                            BindHelpDeskList()
                            FillData()
                            Toast.makeText(this@HelpDeskActivity, message, Toast.LENGTH_LONG)
                                .show()
                        } else if ((Status == "0" && responseCode == 200)) {
                            Toast.makeText(this@HelpDeskActivity, message, Toast.LENGTH_LONG)
                                .show()
                        }
                    }

                    // No branch here clears the form or FilePath, so a later save sends the same
                    // attachment again unless a new one is picked.
                    override fun onFailure(call: Call<dataclassobject.ResultResponse?>, t: Throwable) {
                        Log.d("ERROR : ", " " + t.toString())
                        pDialog!!.Dismiss()
                    }
                })
            }
        })
    }

    /*HELPDESK LIST*/
    fun BindHelpDeskList() {
        // Posts {"token": value} with the token read from the "NhpInfo" preferences, which is
        // empty when absent. With the network off nothing is sent, and the cached list stays on
        // screen.
        if (ConnectivityUtils.isNetworkEnabled(this)) {
            // The dialog appears only on a first load with no cached copy to show meanwhile.
            if (!datastatus) {
                pDialog!!.Show(this@HelpDeskActivity, "")
            }
            try {
                val jsonObject = JSONObject()
                jsonObject.put(
                    "token",
                    SharedPrefsUtils.getSharedPrefString(
                        this,
                        "NhpInfo",
                        "token",
                        ""
                    )
                )
                postBody =
                    RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        jsonObject.toString()
                    )
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val call = WebServiceClient.getClient().create(
                BackEndApi::class.java
            ).HELPDESKLIST(postBody)
            call.enqueue(object : Callback<dataclassobject.HelplineInfo?> {
                override fun onResponse(
                    call: Call<dataclassobject.HelplineInfo?>,
                    response: Response<dataclassobject.HelplineInfo?>
                ) {
                    val responseCode = response.code()
                    val Status = response.body()?.status
                    message = response.body()?.message ?: ""
                    if (!datastatus) {
                        pDialog!!.Dismiss()
                    }
                    // On status "1" with HTTP 200, the whole response_data array is stored as
                    // JSON, and the list is filled from the data of its first element. For
                    // example, response_data [{data:[t1,t2]}] shows t1 and t2 and caches that
                    // one-element array, which FillData later reads back in the same shape.
                    if ((Status == "1" && responseCode == 200)) {
                        // An empty response_data leaves the cache and helplineList as they were
                        // and only swaps the list for the no-record text.
                        if (response.body()?.response_data!!.size > 0) {
                            val helplineData =
                                response.body()?.response_data!![0]?.data
                            val gsonObj =
                                Gson()
                            val responseJson =
                                gsonObj.toJson(response.body()?.response_data)
                            if (!datastatus) {
                                val cacheItems = ArrayList<Cachedata>()
                                cacheItems.add(Cachedata("helpdesk", responseJson))
                                dbHelper.CachedataDao().createAll(cacheItems)
                                // The row now exists, so a later refresh on this screen shows no
                                // dialog and updates it (FillData sets its Id first).
                                datastatus = true
                            } else {
                                dbHelper.CachedataDao().update(Id, responseJson)
                            }
                            // helplineList is the list the adapter was built with, so it is cleared
                            // and refilled in place rather than replaced.
                            helplineList.clear()
                            helplineList.addAll(helplineData!!)
                            topicRecyclerAdapter.notifyDataSetChanged()
                            norecordIV!!.setVisibility(View.GONE)
                            helpdesk_recyclerview!!.setVisibility(View.VISIBLE)
                        } else {
                            norecordIV!!.setVisibility(View.VISIBLE)
                            helpdesk_recyclerview!!.setVisibility(View.GONE)
                        }
                    } else if ((Status == "0" && responseCode == 200)) {
                        Toast.makeText(this@HelpDeskActivity, message, Toast.LENGTH_LONG).show()
                        if (!datastatus) {
                            pDialog!!.Dismiss()
                        }
                    }
                }

                // A failed call leaves whatever list is already shown, cached or empty.
                override fun onFailure(call: Call<dataclassobject.HelplineInfo?>, t: Throwable) {
                    Log.d("ERROR : ", " " + t.toString())
                    if (!datastatus) {
                        pDialog!!.Dismiss()
                    }
                }
            })
        }
    }

    /**
     * Reads the cached "helpdesk" JSON back as a list of HelplineInfoList, the shape
     * BindHelpDeskList stores, and sets datastatus and Id for that method. With no row, or an
     * empty data list, the no-record text replaces the list.
     */
    fun FillData() {
        val cachedRows = dbHelper.CachedataDao().getAllCacheType("helpdesk")
        datastatus = cachedRows.size > 0
        if (cachedRows.size > 0) {
            val gson = Gson()
            // The TypeToken carries the element type that a plain List class would lose. For a
            // List target Gson builds an ArrayList, which the cast below relies on.
            val listType = object : TypeToken<List<dataclassobject.HelplineInfoList?>?>() {
            }.type
            val cachedList =
                gson.fromJson<List<dataclassobject.HelplineInfoList>>(
                    cachedRows[0].data,
                    listType
                ) as ArrayList<dataclassobject.HelplineInfoList?>
            // Captured so the next successful refresh updates this same row.
            Id = cachedRows[0].id
            cachedList[0]!!.data
            // Only the first cached row and its first element are used. They replace what
            // helplineList holds.
            helplineList.clear()
            helplineList.addAll(cachedList[0]!!.data!!)
            if (helplineList.size > 0) {
                norecordIV!!.setVisibility(View.GONE)
                helpdesk_recyclerview!!.setVisibility(View.VISIBLE)
                topicRecyclerAdapter.notifyDataSetChanged()
            } else {
                norecordIV!!.setVisibility(View.VISIBLE)
                helpdesk_recyclerview!!.setVisibility(View.GONE)
            }
        } else {
            norecordIV!!.setVisibility(View.VISIBLE)
            helpdesk_recyclerview!!.setVisibility(View.GONE)
        }
    }

    /*Complaint List*/
    private fun BindComplaintList() {
        // Loads the master data for the three spinners by posting an empty JSON object; nothing is
        // loaded when the network is off.
        if (ConnectivityUtils.isNetworkEnabled(this)) {
            try {
                val jsonObject = JSONObject()
                Log.e("@@Logoutparams", jsonObject.toString())
                postBody =
                    RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        jsonObject.toString()
                    )
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val call = WebServiceClient.getClient().create(
                BackEndApi::class.java
            ).HELPDESKMASTER(postBody)
            call.enqueue(object : Callback<dataclassobject.HelplineMaster?> {
                override fun onResponse(
                    call: Call<dataclassobject.HelplineMaster?>,
                    response: Response<dataclassobject.HelplineMaster?>
                ) {
                    val responseCode = response.code()
                    val Status = response.body()?.status
                    message = response.body()?.message ?: ""
                    // All three lists come from response_data[0].data[0]. Each spinner is bound
                    // only when its list is non-empty, and the label and id lists are appended to
                    // without being cleared; onCreate is the only caller.
                    if ((Status == "1" && responseCode == 200)) {
                        if (response.body()?.response_data!!.size > 0) {
                            val gsonObj =
                                Gson()
                            val responseJson =
                                gsonObj.toJson(response.body()?.response_data)
                            // For example, application types [{id "2", name "Android"}] give
                            // labels ["Select", "Android"] and ids ["0", "2"], where the first
                            // label comes from R.string.select_text.
                            Application_typedata =
                                response.body()?.response_data!![0]?.data!![0]?.application_type_list
                            if (Application_typedata!!.size > 0) {
                                Application_typeListString.add(getString(R.string.select_text))
                                Application_typeIds.add("0")
                                for (i in Application_typedata!!.indices) {
                                    Application_typeListString.add(Application_typedata!![i]!!.name)
                                    Application_typeIds.add(Application_typedata!![i]!!.id)
                                }
                                arrayAdapterApplication_type =
                                    ArrayAdapter<String?>(
                                        this@HelpDeskActivity,
                                        R.layout.simple_list_item_4,
                                        Application_typeListString
                                    )
                                spinnerApplicationType.adapter = arrayAdapterApplication_type
                                spinnerApplicationType.onItemSelectedListener =
                                    object : AdapterView.OnItemSelectedListener {
                                        override fun onItemSelected(
                                            parent: AdapterView<*>?,
                                            view: View,
                                            pos: Int,
                                            id: Long
                                        ) {
                                            // Position 0 is the placeholder. Choosing it leaves
                                            // the id stored earlier in place.
                                            if (pos != 0) {
                                                applicationTypeval = Application_typeIds.get(pos)
                                            }
                                        }

                                        override fun onNothingSelected(parent: AdapterView<*>?) {}
                                    }
                            }


                            Applicationdata =
                                response.body()?.response_data!![0]?.data!![0]?.application_list
                            // For example, applications [{id "7", name "HR", has_mobile_app "1"}]
                            // give labels ["Select", "HR"], ids ["0", "7"] and is_mobile ["1"].
                            if (Applicationdata!!.size > 0) {
                                ApplicationListString.add(getString(R.string.select_text))
                                ApplicationIds.add("0")
                                for (i in Applicationdata!!.indices) {
                                    ApplicationListString.add(Applicationdata!![i]!!.name)
                                    ApplicationIds.add(Applicationdata!![i]!!.id)
                                    is_mobile.add(Applicationdata!![i]!!.has_mobile_app)
                                }
                                arrayAdapterApplication =
                                    ArrayAdapter<String?>(
                                        this@HelpDeskActivity,
                                        R.layout.simple_list_item_4,
                                        ApplicationListString
                                    )
                                spinnerApplication.adapter = arrayAdapterApplication

                                spinnerApplication.onItemSelectedListener =
                                    object : AdapterView.OnItemSelectedListener {
                                        override fun onItemSelected(
                                            parent: AdapterView<*>?,
                                            view: View,
                                            pos: Int,
                                            id: Long
                                        ) {
                                            // Choosing position 1 in that example stores "7",
                                            // reads is_mobile[0] = "1", sets has_mobile to "1" and
                                            // shows the application type row. A "0" flag hides the
                                            // row, and the save handler then sends "1" as the
                                            // type.
                                            if (pos != 0) {
                                                applicationval = ApplicationIds.get(pos)
                                                // is_mobile has no placeholder entry, so it is offset by one
                                                if (is_mobile.get(pos - 1).equals("1")) {
                                                    has_mobile = "1"
                                                    lv_applicationtype.setVisibility(View.VISIBLE)
                                                } else {
                                                    has_mobile = "0"
                                                    lv_applicationtype.setVisibility(View.GONE)
                                                }

                                            }
                                        }

                                        override fun onNothingSelected(parent: AdapterView<*>?) {}
                                    }

                            }

                            issue_typedata =
                                response.body()?.response_data!![0]?.data!![0]?.issue_type_list
                            // The issue type list follows the same placeholder-plus-ids pattern,
                            // and its listener only records the chosen id.
                            if (issue_typedata!!.size > 0) {
                                issue_typeListString.add(getString(R.string.select_text))
                                issue_typeIds.add("0")
                                for (i in issue_typedata!!.indices) {
                                    issue_typeListString.add(issue_typedata!![i]!!.name)
                                    issue_typeIds.add(issue_typedata!![i]!!.id)
                                }
                                arrayAdapterissue_type =
                                    ArrayAdapter<String?>(
                                        this@HelpDeskActivity,
                                        R.layout.simple_list_item_4,
                                        issue_typeListString
                                    )
                                spinnerIssueType.adapter = arrayAdapterissue_type
                                spinnerIssueType.onItemSelectedListener =
                                    object : AdapterView.OnItemSelectedListener {
                                        override fun onItemSelected(
                                            parent: AdapterView<*>?,
                                            view: View,
                                            pos: Int,
                                            id: Long
                                        ) {
                                            if (pos != 0) {
                                                issuetypeTypeval = issue_typeIds.get(pos)
                                            }
                                        }

                                        override fun onNothingSelected(parent: AdapterView<*>?) {}
                                    }
                            }

                        }
                    } else if ((Status == "0" && responseCode == 200)) {
                        Toast.makeText(this@HelpDeskActivity, message, Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<dataclassobject.HelplineMaster?>, t: Throwable) {
                    Log.d("ERROR : ", " " + t.toString())
                }
            })
        }
    }

    /*UPLOAD IMAGE*/
    private fun selectImageOption(btn: Button) {
        // Choices are matched by their label text in the click handler, so a label changed here
        // must also change there.
        val items = arrayOf<CharSequence?>("Capture Photo", "Choose from Gallery", "Cancel")
        val builder =
            AlertDialog.Builder(this@HelpDeskActivity)
        builder.setTitle("Add Photo!")
        builder.setItems(items, (object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                // Each capture writes to the same temp1.jpg in the app's external files directory,
                // replacing the previous one.
                if (items[i] == "Capture Photo") {
                    val cameraIntent =
                        Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    val file = File(getExternalFilesDir(null)!!.absolutePath, "temp1.jpg")
                    // The camera app receives a content URI from the app's FileProvider rather
                    // than a raw file path, which lets it write into the app's own directory.
                    mImageCaptureUri = FileProvider.getUriForFile(
                        this@HelpDeskActivity,
                        "com.cylara.nhphris.provider",
                        file
                    )
                    absolutepath = file.absolutePath
                    cameraIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        mImageCaptureUri
                    )
                    startActivityForResult(cameraIntent, CAMERA_CODE)
                } else if (items[i] == "Choose from Gallery") {
                    // Below API 19 a GET_CONTENT picker is used, otherwise OPEN_DOCUMENT. Both
                    // accept any MIME type, and onActivityResult filters the result by extension.
                    if (Build.VERSION.SDK_INT < 19) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_GET_CONTENT
                        intent.type = "*/*"
                        startActivityForResult(intent, GALLERY_CODE)
                    } else {
                        val intents = Intent(Intent.ACTION_OPEN_DOCUMENT)
                        intents.addCategory(Intent.CATEGORY_OPENABLE)
                        intents.type = "*/*"
                        startActivityForResult(intents, GALLERY_CODE)
                    }
                } else if (items[i] == "Cancel") {
                    di.dismiss()
                }
            }
        }))
        builder.show()
    }

    /**
     * The picker result is sorted by extension into an image or a document, and the camera result
     * is decoded from absolutepath and turned upright. Both paths end by saving a local copy and
     * recording it in FilePath.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful pick with result data is handled; a cancelled pick leaves FilePath
        // unchanged.
        if (requestCode == GALLERY_CODE && resultCode == RESULT_OK && data != null) {
            mImageCaptureUri = data.data
            println("Gallery Image URI : $mImageCaptureUri")
            try {
                // For example, a content type of "application/pdf" gives ".pdf". An unknown type
                // gives an empty extension, so the value is just ".".
                extension = "." + getFileExtension(mImageCaptureUri!!)
                if (spinvalues.getImageExtension().contains((extension))) {
                    val bitmap = MediaStore.Images.Media.getBitmap(
                        contentResolver, mImageCaptureUri
                    )
                    var outputStream = ByteArrayOutputStream()
                    // The image is forced to 512 by 720 pixels whatever its aspect ratio, and
                    // SaveImage then scales it again to 500 by 700.
                    val decodedimage = Bitmap.createScaledBitmap(bitmap, 512, 720, true)
                    decodedimage.compress(Bitmap.CompressFormat.JPEG, 70, outputStream)
                    SaveImage(decodedimage)
                    if (uploadKey.equals("ivComplaintdocument")) {
                        ivImagePreview!!.setImageBitmap(decodedimage)
                    }
                } else if (spinvalues.getApplicationExtension().contains((extension))) {
                    docFilePath = getPDFPath(data.data!!)
                    SaveFile(docFilePath)

                } else {
                    Toast.makeText(this, "Unable to send image", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (requestCode == CAMERA_CODE && resultCode == RESULT_OK) {
            var rotate = 0
            println("Camera Image URI : $mImageCaptureUri")
            val file = File(absolutepath)
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            var decodedimage = Bitmap.createScaledBitmap(bitmap, 512, 720, true)
            val outputStream = ByteArrayOutputStream()
            decodedimage.compress(Bitmap.CompressFormat.JPEG, 70, outputStream)
            try {
                // EXIF is read from the full-size file because the scaled bitmap carries no
                // metadata. ORIENTATION_NORMAL, and any value other than the three rotations,
                // leaves rotate at 0.
                val exif = ExifInterface(file.absolutePath)
                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_270 -> rotate = 270
                    ExifInterface.ORIENTATION_ROTATE_180 -> rotate = 180
                    ExifInterface.ORIENTATION_ROTATE_90 -> rotate = 90
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // For example, with rotate at 90 the 512 by 720 bitmap becomes 720 by 512 before it is
            // saved.
            val matrix = Matrix()
            matrix.postRotate(rotate.toFloat())
            decodedimage = Bitmap.createBitmap(
                decodedimage, 0, 0,
                decodedimage.width, decodedimage.height, matrix, true
            )
            SaveImage(decodedimage)
            if (uploadKey.equals("ivComplaintdocument")) {
                ivImagePreview!!.setImageBitmap(decodedimage)
            }
        } else if (requestCode == CROPPING_CODE) {
            try {
                val c = Calendar.getInstance()
                val sd = SimpleDateFormat("yyyy-MM-dd")
                val strdate = sd.format(c.time)
                val dirPath =
                    getExternalFilesDir(null)!!.absolutePath.toString() + "/NHPHRMIS/"
                val dirs = File(dirPath)
                if (!dirs.exists()) {
                    val file = File("/sdcard/NHPHRMIS/").mkdirs()
                }
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Maps the URI's MIME type to an extension without the dot, for example "image/png" to "png".
     * It returns "" when the type is missing or unknown.
     */
    private fun getFileExtension(uri: Uri): String {
        val cr = contentResolver
        val mim = MimeTypeMap.getSingleton()
        return mim.getExtensionFromMimeType(cr.getType(uri)) ?: ""
    }

    fun getPDFPath(uri: Uri): String {
        var res: String? = null
        val id: String = DocumentsContract.getDocumentId(uri)
        val contentUri: Uri = ContentUris.withAppendedId(
            Uri.parse("content://downloads/public_downloads"),
            java.lang.Long.valueOf(id)
        )
        val proj: Array<String> = arrayOf("_data")
        val cursor =
            contentResolver.query(contentUri, proj, null, null, null)
        // getColumnIndexOrThrow throws when the provider has no "_data" column, instead of
        // returning -1.
        val column_index = cursor!!.getColumnIndexOrThrow("_data")
        cursor.moveToFirst()
        res = cursor.getString(column_index)
        cursor.close()
        return res as String
    }

    /*TOOLBAR*/
    private fun setUpToolbar(title: String) {
        // Sets the given title and shows the up arrow, whose press is handled in
        // onOptionsItemSelected.
        mToolbar = findViewById<View>(R.id.toolbar_personaldtl) as Toolbar
        if (mToolbar != null) {
            setSupportActionBar(mToolbar)
            val actionBar = supportActionBar!!
            actionBar.title = title
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Up arrow handling mirrors onBackPressed. The first press shows the confirmation dialog, and
     * a second press within 2000 ms returns false without calling the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (doubleBackToExitPressedOnce) {
                    return false
                }
                doubleBackToExitPressedOnce = true
                open()
                Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A first press shows the confirmation dialog and arms the flag. A second press within 2000 ms
     * lets the superclass finish the screen.
     */
    public override fun onBackPressed() {
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }
        doubleBackToExitPressedOnce = true
        open()
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * "No" only closes the dialog. "Yes" opens NavagationDashboardActivity and finishes this
     * screen.
     */
    fun open() {
        val openDialog = Dialog(this@HelpDeskActivity)
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        openDialog.setContentView(R.layout.customeback)
        val txtmessage = openDialog.findViewById<TextView>(R.id.txtmessage)
        txtmessage.text = getString(R.string.customeback)
        val btn_no = openDialog.findViewById<View>(R.id.btn_no) as Button
        val btn_yes = openDialog.findViewById<View>(R.id.btn_yes) as Button
        btn_no.setOnClickListener(View.OnClickListener { v: View? -> openDialog.dismiss() })
        btn_yes.setOnClickListener(View.OnClickListener { view: View? ->
            openDialog.dismiss()
            startActivity(Intent(this@HelpDeskActivity, NavagationDashboardActivity::class.java))
            finish()
        })
        openDialog.show()
    }

    /**
     * Copies the picked document to NHPHRMIS/<uploadKey>.pdf under the app's external files
     * directory and records that path in FilePath. For example, the key "ivComplaintdocument"
     * gives .../NHPHRMIS/ivComplaintdocument.pdf. An earlier copy is overwritten, and the name
     * ends in .pdf whatever the source extension.
     */
    @Throws(IOException::class)
    fun SaveFile(localPath: String) {
        val m_dir =
            getExternalFilesDir(null)!!.absolutePath.toString() + "/NHPHRMIS/"
        val dirs = File(m_dir)
        // The directory is created on first use so the output stream can open.
        if (!dirs.exists()) {
            dirs.mkdirs()
        }


        val fileName = "$uploadKey.pdf"

        val dest_file_path = File(dirs, fileName).path
        val outStream = FileOutputStream(dest_file_path)
        val sourceFile = File(localPath)
        val infile: InputStream = FileInputStream(sourceFile)
        // The copy goes through a fixed 8 KiB buffer.
        val buffer = ByteArray(8192)
        var n = 0
        while ((infile.read(buffer).also({ n = it })) != -1) {
            outStream.write(buffer, 0, n)
        }
        outStream.close()
        infile.close()
        FilePath.put(
            uploadKey!!,
            dirs.toString() + "/" + fileName
        )
    }

    /**
     * Scales the bitmap to 500 by 700 and writes it as JPEG at quality 30 to
     * NHPHRMIS/<uploadKey>.jpg under the app's external files directory. It then records the path
     * in FilePath and returns it. An earlier image under the same key is overwritten.
     */
    fun SaveImage(finalBitmap: Bitmap): String {
        val m_dir =
            getExternalFilesDir(null)!!.absolutePath.toString() + "/NHPHRMIS/"
        val dirs = File(m_dir)
        // The directory is created on first use, the same way as in SaveFile.
        if (!dirs.exists()) {
            dirs.mkdirs()
        }
        val fileName = "$uploadKey.jpg"

        val file = File(dirs, fileName)
        val out = FileOutputStream(file)
        val decodedimage: Bitmap =
            Bitmap.createScaledBitmap(finalBitmap, 500, 700, true)
        decodedimage.compress(Bitmap.CompressFormat.JPEG, 30, out)
        out.flush()
        out.close()

        FilePath.put(
            uploadKey!!,
            dirs.toString() + "/" + fileName
        )
        return dirs.toString() + "/" + fileName
    }

}
