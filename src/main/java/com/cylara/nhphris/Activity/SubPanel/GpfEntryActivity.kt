/*
 * Shows a request form for GPF, fills it from the backend, and keeps local copies of up to four
 * attached documents. onCreate binds the views and wires the listeners, then calls
 * BindGPF_PreData, whose reply goes to GpfPreDataCallback; BindMonths sends a second request whose
 * reply goes to GpfBindMonthsCallback. Each upload button sets uploadKey and opens
 * selectImageOption. onActivityResult then uses that same uploadKey to pick the preview, and
 * SaveImage or SaveFile uses it to name the saved copy and its FilePath entry. uploadKey,
 * absolutepath and postBody are shared across these calls, so each request or pick must finish
 * with its own values still in place.
 */
package com.cylara.nhphris.Activity.SubPanel

import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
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
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider

import com.cylara.nhphris.Activity.Panel.GpfPanelActivity
import com.cylara.nhphris.BackEndApi
import com.cylara.nhphris.DataModel.dataclassobject
import com.cylara.nhphris.R
import com.cylara.nhphris.Utils.ConnectivityUtils
import com.cylara.nhphris.Utils.SharedPrefsUtils
import com.cylara.nhphris.Utils.spinvalues
import com.cylara.nhphris.network.WebServiceClient
import com.cylara.nhphris.progress.Progressbar

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the form's views, the id and label lists for its spinners, and the request bodies that are
 * built before sending. It also holds the pending document key and file paths that have to survive
 * the round trip through the camera or the document picker.
 */
class GpfEntryActivity : AppCompatActivity() {

    /**
     * Maps each document key (the uploadKey value, e.g. "ivImagepreviewpassbook") to the local
     * path of its last saved copy. A later pick for the same document replaces the earlier entry.
     */
    val FilePath = HashMap<String, Any>()
    var REQUEST_DOCUMENT_CODE = 101
    lateinit var spinnerClosingBalance: Spinner
    lateinit var spinnerCreditFromMonth: Spinner
    lateinit var spinnerCreditToMonth: Spinner
    lateinit var spinnerwithdrawalFrom: Spinner
    lateinit var spinnerwithdrawalTo: Spinner
    lateinit var spinnerAuthority: Spinner
    lateinit var spinnerNameofBank: Spinner
    lateinit var spinnerEarlierWithdrawalYear: Spinner
    private lateinit var ivImagepreviewgpf: ImageView
    private lateinit var ivImagepreviewpassbook: ImageView
    private lateinit var ivImagepreviewundertaking: ImageView
    private lateinit var ivImagepreviewmedicalCertificate: ImageView
    private lateinit var lv_earlier_withdrawal_year: LinearLayout
    private lateinit var lv_earlier_withdrawal: LinearLayout
    private lateinit var btnSave: Button
    private lateinit var btnCancel: Button
    private lateinit var btnUploadGpf: Button
    private lateinit var btnUploadPassbook: Button
    private lateinit var btnUploadUndertaking: Button
    private lateinit var btnUploadMedical_certificate: Button
    private lateinit var mToolbar: Toolbar
    private var spinnerLeaveReson: Spinner? = null
    private var spinnerfinYear: Spinner? = null
    /**
     * Created in onCreate before BindGPF_PreData runs. Both request methods dereference it with
     * !!, so it must exist before either one is called.
     */
    var pDialog: Progressbar? = null
    lateinit var ed_subscriber_name: EditText
    lateinit var ed_gpf_accountno: EditText
    lateinit var ed_designation: EditText
    lateinit var ed_department: EditText
    lateinit var ed_basic_pay: EditText
    lateinit var ed_doj: EditText
    lateinit var ed_superannuation: EditText
    lateinit var ed_monthly_subscription: EditText
    lateinit var ed_refund_amount: EditText
    lateinit var ed_net_balance_credit: EditText
    lateinit var ed_amount_withdrawal_required: EditText
    lateinit var ed_purpose_withdrawal: EditText
    lateinit var ed_rule_under_req_covered: EditText
    private lateinit var checkBoxIswithrawal: CheckBox
    lateinit var ed_personal_salary_accountno: EditText
    lateinit var ed_ifsc_code: EditText
    lateinit var ed_earlier_withdrawal: EditText
    private val REQUEST_PERMISSION_REQ_CODE = 34
    /**
     * Request code for the camera intent. onActivityResult compares requestCode against it to
     * choose the camera branch.
     */
    private val CAMERA_CODE = 101
    /**
     * Request code used by both document-picker intents in selectImageOption, so one branch of
     * onActivityResult handles either intent.
     */
    val GALLERY_CODE = 201
    val CROPPING_CODE = 301
    var message = ""
    var monthsdata: List<dataclassobject.Monthdata>? = null
    var finYeardata: List<dataclassobject.Finyeardata>? = null
    var authoritydata: List<dataclassobject.Authoritydata>? = null
    var bankListdata: List<dataclassobject.BankListdata>? = null
    var arrayAdapterfinYear: ArrayAdapter<String>? = null
    var arrayAdapterAuthority: ArrayAdapter<String>? = null
    var arrayAdapterBank: ArrayAdapter<String>? = null
    var arrayAdapterMonths: ArrayAdapter<String>? = null
    var authorityListString = ArrayList<String>()
    var authorityIds: ArrayList<String> = ArrayList()
    var authorityId: String = ""
    var finYearListString = ArrayList<String>()
    var finYearIds: ArrayList<String> = ArrayList()
    var closingFinYearId: String = ""
    var earlyFinYearId: String = ""
    var bankListString = ArrayList<String>()
    var bankIds: ArrayList<String> = ArrayList()
    var bankId: String = ""
    var monthsListString = ArrayList<String>()
    var monthsIds: ArrayList<String> = ArrayList()
    var CreditFromMonthId: String = ""
    var CreditToMonthId: String = ""
    var withdrawalFromId: String = ""
    var withdrawalToId: String = ""
    /**
     * Holds the FileProvider uri of the camera's output file, or the uri that the document picker
     * returns. It is overwritten on each pick.
     */
    private var mImageCaptureUri: Uri? = null
    /**
     * Absolute path of the file the camera writes into. It is saved in onSaveInstanceState and
     * read back in onCreate, so the camera branch can still decode the photo after the activity is
     * recreated.
     */
    private var absolutepath: String? = null
    private var uploadKey = ""
    var extension = ""
    /**
     * Becomes true on the first back or home press and is cleared by a delayed handler 2000 ms
     * later. A second press inside that window leaves the screen.
     */
    private var doubleBackToExitPressedOnce = false
    private var outPutFile: File? = null
    var docFilePath = ""
    /**
     * Kept as the string "1" or "0" rather than a Boolean. Only the checkbox click listener
     * changes it.
     */
    var checkBoxIsWithdrawalVal: String = "0"
    /**
     * Shared by BindGPF_PreData and BindMonths. Each one reassigns it just before enqueueing its
     * call. Because it is lateinit, it must have been assigned at least once before it is read.
     */
    lateinit var postBody: RequestBody
    lateinit var subscriber_name: RequestBody
    lateinit var gpf_account_no: RequestBody
    lateinit var designation: RequestBody
    lateinit var department: RequestBody
    lateinit var basic_pay: RequestBody
    lateinit var doj: RequestBody
    lateinit var superannuation: RequestBody
    lateinit var monthly_subscription: RequestBody
    lateinit var refund_amount: RequestBody
    lateinit var net_balance: RequestBody
    lateinit var amount_withdrawal: RequestBody
    lateinit var purpose_withdrawal: RequestBody
    lateinit var rule_under_req_covered: RequestBody
    lateinit var is_withdrawal_taken_earlier: RequestBody
    lateinit var salary_account: RequestBody
    lateinit var ifsc_code: RequestBody
    lateinit var credit_from_month: RequestBody
    lateinit var credit_to_month: RequestBody
    lateinit var closing_finYear: RequestBody
    lateinit var earlyYearAmount: RequestBody
    lateinit var earlyFinYear: RequestBody
    lateinit var withdrawal_from: RequestBody
    lateinit var withdrawal_to: RequestBody
    lateinit var authority_name: RequestBody
    lateinit var bank_id: RequestBody
    /**
     * One multipart part per attachable document. Like the RequestBody fields above, each is
     * lateinit and must be assigned before it is read.
     */
    lateinit var gpf_statement: MultipartBody.Part
    lateinit var bank_passbook: MultipartBody.Part
    lateinit var undertaking: MultipartBody.Part
    lateinit var medical_certificate: MultipartBody.Part

    /**
     * Order matters here: the saved state is restored first, the views and pDialog are set up
     * next, and the prefill request is sent only after every view it may touch is bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gpf_entry)
        // On a first launch savedInstanceState is null, so absolutepath becomes null and uploadKey
        // becomes the empty string.
        absolutepath = savedInstanceState?.getString("absolutepath")
        uploadKey = savedInstanceState?.getString("uploadImage1") ?: ""
        val title: String = getString(R.string.request_gpf_text)
        setUpToolbar(title)
        pDialog = Progressbar(this)
        spinnerClosingBalance = findViewById(R.id.spinnerClosingBalance)
        spinnerCreditFromMonth = findViewById(R.id.spinnerCreditFromMonth)
        spinnerCreditToMonth = findViewById(R.id.spinnerCreditToMonth)
        spinnerwithdrawalFrom = findViewById(R.id.spinnerwithdrawalFrom)
        spinnerwithdrawalTo = findViewById(R.id.spinnerwithdrawalTo)
        spinnerAuthority = findViewById(R.id.spinnerAuthority)
        spinnerNameofBank = findViewById(R.id.spinnerNameofBank)
        ivImagepreviewgpf = findViewById(R.id.iv_imagepreviewgpf)
        ivImagepreviewpassbook = findViewById(R.id.iv_imagepreviewpassbook)
        ivImagepreviewundertaking = findViewById(R.id.iv_imagepreviewundertaking)
        ivImagepreviewmedicalCertificate = findViewById(R.id.iv_imagepreviewmedical_certificate)
        lv_earlier_withdrawal_year = findViewById(R.id.lv_earlier_withdrawal_year)
        lv_earlier_withdrawal = findViewById(R.id.lv_earlier_withdrawal)
        // Both earlier-withdrawal sections start hidden and only appear once the checkbox is
        // checked.
        lv_earlier_withdrawal_year.visibility = View.GONE
        lv_earlier_withdrawal.visibility = View.GONE
        ed_subscriber_name = findViewById(R.id.ed_subscriber_name)
        ed_gpf_accountno = findViewById(R.id.ed_gpf_accountno)
        ed_designation = findViewById(R.id.ed_designation)
        ed_department = findViewById(R.id.ed_department)
        ed_basic_pay = findViewById(R.id.ed_basic_pay)
        ed_doj = findViewById(R.id.ed_doj)
        ed_superannuation = findViewById(R.id.ed_superannuation)
        ed_monthly_subscription = findViewById(R.id.ed_monthly_subscription)
        ed_refund_amount = findViewById(R.id.ed_refund_amount)
        ed_net_balance_credit = findViewById(R.id.ed_net_balance_credit)
        ed_amount_withdrawal_required = findViewById(R.id.ed_amount_withdrawal_required)
        ed_purpose_withdrawal = findViewById(R.id.ed_purpose_withdrawal)
        ed_rule_under_req_covered = findViewById(R.id.ed_rule_under_req_covered)
        checkBoxIswithrawal = findViewById(R.id.checkBoxIswithrawal)
        ed_personal_salary_accountno = findViewById(R.id.ed_personal_salary_accountno)
        ed_ifsc_code = findViewById(R.id.ed_ifsc_code)
        ed_earlier_withdrawal = findViewById(R.id.ed_earlier_withdrawal)
        spinnerEarlierWithdrawalYear = findViewById(R.id.spinnerEarlierWithdrawalYear)
        btnUploadGpf = findViewById(R.id.btnUploadGpf)
        btnUploadPassbook = findViewById(R.id.btnUploadPassbook)
        btnUploadUndertaking = findViewById(R.id.btnUploadUndertaking)
        btnUploadMedical_certificate = findViewById(R.id.btnUploadMedical_certificate)
        btnSave = findViewById(R.id.btnSave)
        btnCancel = findViewById(R.id.btnCancel)

        // The listener reads isChecked after the click has toggled it, so checked is the new
        // state. A click listener does not fire for programmatic setChecked calls, so those would
        // not update checkBoxIsWithdrawalVal or the visibility.
        checkBoxIswithrawal.setOnClickListener { view ->

            val checked: Boolean = (view as CompoundButton).isChecked
            if (checked) {
                checkBoxIsWithdrawalVal = "1"
                lv_earlier_withdrawal_year.visibility = View.VISIBLE
                lv_earlier_withdrawal.visibility = View.VISIBLE
            } else {
                checkBoxIsWithdrawalVal = "0"
                lv_earlier_withdrawal_year.visibility = View.GONE
                lv_earlier_withdrawal.visibility = View.GONE
            }
        }

        btnUploadGpf.setOnClickListener {
            // uploadKey records which of the four documents is being picked. onActivityResult,
            // SaveImage and SaveFile read it afterwards to choose the preview view, the saved file
            // name and the FilePath key, so it must be set before the picker starts.
            uploadKey = "ivImagepreviewgpf"
            selectImageOption(btnUploadGpf)
        }

        btnUploadPassbook.setOnClickListener {
            uploadKey = "ivImagepreviewpassbook"
            selectImageOption(btnUploadPassbook)
        }

        btnUploadUndertaking.setOnClickListener {
            uploadKey = "ivImagepreviewundertaking"
            selectImageOption(btnUploadUndertaking)
        }

        btnUploadMedical_certificate.setOnClickListener {
            uploadKey = "ivImagepreviewmedicalCertificate"
            selectImageOption(btnUploadMedical_certificate)
        }

        // Each date field gets a listener object built with this activity, so that listener can
        // reach the activity's views and fields.
        ed_doj.setOnClickListener (DojClickListener (this))
        ed_superannuation.setOnClickListener (SuperannuationClickListener (this))

        // Runs last among the setup calls, after all findViewById lookups and after pDialog
        // exists.
        BindGPF_PreData()

        // Saving is delegated to a listener object that receives this activity, giving it access
        // to the form fields and the FilePath map.
        btnSave.setOnClickListener (SaveGpfClickListener (this))

    }

    /**
     * Keeps the pending camera file and the document it is for, so a photo still lands in its
     * slot when the screen is recreated while the camera app is open.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("absolutepath", absolutepath)
        outState.putString("uploadImage1", uploadKey)
    }

    /**
     * Builds {"token": <stored token>} from the "NhpInfo" preferences and posts it to
     * GPFPRE_DETAILS. If the network is disabled, nothing is sent and no message is shown. If the
     * preference is missing, the token is sent as its empty default.
     */
    private fun BindGPF_PreData() {
        val mContext = this@GpfEntryActivity
        if (ConnectivityUtils.isNetworkEnabled(mContext)) {
            pDialog!!.Show(mContext, "")
            try {
                val paramObject = JSONObject()
                paramObject.put(
                    "token",
                    SharedPrefsUtils.getSharedPrefString(mContext, "NhpInfo", "token", "")
                )
                // If put throws a JSONException, postBody keeps whatever it held before, or stays
                // unassigned if it has never been set.
                postBody =
                    RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        paramObject.toString()
                    )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val api = WebServiceClient.getClient().create(BackEndApi::class.java)
            val call = api.GPFPRE_DETAILS(postBody)
            // enqueue runs the call asynchronously, and this method returns at once. The result is
            // handled by GpfPreDataCallback, which gets this activity.
            call.enqueue(GpfPreDataCallback(this@GpfEntryActivity))
        }
    }

    /**
     * Requests the month list for one financial year id. The reply is handled by
     * GpfBindMonthsCallback.
     */
    internal fun BindMonths(closingFinYearId: String) {
        // Sends {"financial_year": closingFinYearId} to GETMONTHS_DETAILS, but only while the
        // network is enabled. It overwrites the shared postBody, so it replaces whatever body
        // BindGPF_PreData built.
        val mContext = this@GpfEntryActivity
        if (ConnectivityUtils.isNetworkEnabled(mContext)) {
            pDialog!!.Show(mContext, "")
            try {
                val paramObject = JSONObject()
                paramObject.put(
                    "financial_year",
                    closingFinYearId
                )
                Log.e("@@Logoutparams", paramObject.toString() + "")
                postBody =
                    RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        paramObject.toString()
                    )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val api = WebServiceClient.getClient().create(BackEndApi::class.java)
            val call = api.GETMONTHS_DETAILS(postBody)
            call.enqueue(GpfBindMonthsCallback(this@GpfEntryActivity))
        }
    }

    /**
     * The dialog compares the chosen item's text with the literal labels. Changing a label in
     * items without changing the matching branch would make that choice do nothing.
     */
    private fun selectImageOption(btn: Button) {
        val items = arrayOf<CharSequence?>("Capture Photo", "Choose from Gallery", "Cancel")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Add Photo!")
        builder.setItems(items) { dialog, item ->
            when {
                items[item] == "Capture Photo" -> {
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // Every capture goes to the same temp1.jpg in the app's external files
                    // directory, so each capture overwrites the last one. The per-document copy is
                    // made later by SaveImage.
                    val externalPath = this.getExternalFilesDir(null)!!.absolutePath
                    val imageFile = File(externalPath, "temp1.jpg")
                    mImageCaptureUri = FileProvider.getUriForFile(
                        this@GpfEntryActivity,
                        "com.cylara.nhphris.provider",
                        imageFile
                    )
                    // Stored before the camera starts, because the camera branch of
                    // onActivityResult decodes this path rather than reading the returned intent.
                    absolutepath = imageFile.absolutePath
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
                    startActivityForResult(intent, CAMERA_CODE)
                    // The button's label and colour change as soon as the camera is launched,
                    // before any result comes back.
                    btn.text = "Update Image"
                    btn.setTextColor(Color.parseColor("#93FFE8")) //light blue
                }
                items[item] == "Choose from Gallery" -> {
                    if (Build.VERSION.SDK_INT < 19) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_GET_CONTENT
                        intent.type = "*/*"
                        startActivityForResult(intent, GALLERY_CODE)
                    } else {
                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                            addCategory(Intent.CATEGORY_OPENABLE)
                            type = "*/*"
                        }
                        startActivityForResult(intent, GALLERY_CODE)
                    }
                }
                items[item] == "Cancel" -> {
                    dialog.dismiss()
                }
            }
        }
        builder.show()
    }

    /**
     * Dispatches on requestCode. The picker branch sorts the pick into an image, an application
     * file, or a refused type. The camera branch decodes the captured file, corrects its rotation
     * and saves it. Either way, uploadKey decides which preview and FilePath entry are updated.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Requires RESULT_OK and a non-null intent. A cancelled pick changes neither
        // mImageCaptureUri nor FilePath.
        if (requestCode == GALLERY_CODE && resultCode == RESULT_OK && data != null) {
            mImageCaptureUri = data.data
            println("Gallery Image URI : $mImageCaptureUri")
            try {
                // getFileExtension returns the extension without a dot, so one is prepended to
                // match the entries in spinvalues, e.g. "application/pdf" gives ".pdf".
                extension = "." + getFileExtension(mImageCaptureUri!!)
                // Image extensions are decoded and previewed. Application extensions, such as a
                // PDF, are resolved to a path and copied. Anything else only shows a toast. Any
                // exception in these steps is printed, and FilePath keeps its earlier entry for
                // this key.
                if (spinvalues.getImageExtension().contains(extension)) {
                    val bitmap =
                        MediaStore.Images.Media.getBitmap(
                            this.contentResolver,
                            mImageCaptureUri
                        )
                    val bytes = ByteArrayOutputStream()
                    // Scaling ignores the aspect ratio. For example, a 1024x768 picture becomes
                    // 512x720, stretched to that fixed size.
                    val bm = Bitmap.createScaledBitmap(bitmap, 512, 720, true)
                    bm.compress(Bitmap.CompressFormat.JPEG, 70, bytes)
                    // If uploadKey matches none of the four keys, no preview changes, but
                    // SaveImage still writes a file under that key.
                    if (uploadKey == "ivImagepreviewgpf") {
                        ivImagepreviewgpf.setImageBitmap(bm)
                    } else if (uploadKey == "ivImagepreviewpassbook") {
                        ivImagepreviewpassbook.setImageBitmap(bm)
                    } else if (uploadKey == "ivImagepreviewundertaking") {
                        ivImagepreviewundertaking.setImageBitmap(bm)
                    } else if (uploadKey == "ivImagepreviewmedicalCertificate") {
                        ivImagepreviewmedicalCertificate.setImageBitmap(bm)
                    }
                    SaveImage(bm)
                } else if (spinvalues.getApplicationExtension().contains(extension)) {
                    // getPDFPath works on the document id of the returned uri. Its result is
                    // copied by SaveFile, which may throw IOException; the surrounding catch
                    // handles that.
                    docFilePath = getPDFPath(data.data!!)
                    SaveFile(docFilePath)
                } else {
                    Toast.makeText(this, "Unable to send image", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (requestCode == CAMERA_CODE && resultCode == RESULT_OK) {
            println("Camera Image URI : $mImageCaptureUri")
            var rotate = 0
            val f = File(absolutepath)
            var b: Bitmap =
                BitmapFactory.decodeFile(f.absolutePath)
            b = Bitmap.createScaledBitmap(b, 512, 720, true)
            val bytes = ByteArrayOutputStream()
            b.compress(Bitmap.CompressFormat.JPEG, 70, bytes)

            // The orientation is read from the original file on disk, since the scaled bitmap in
            // memory carries no EXIF data. Only the 90, 180 and 270 tags set a rotation. Any other
            // value, or a failure to read the tags, leaves rotate at 0.
            try {
                val exif =
                    ExifInterface(
                        f.absolutePath
                    )
                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )

                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> {
                        rotate = 90
                    }
                    ExifInterface.ORIENTATION_ROTATE_180 -> {
                        rotate = 180
                    }
                    ExifInterface.ORIENTATION_ROTATE_270 -> {
                        rotate = 270
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val matrix = Matrix()
            // For example, ORIENTATION_ROTATE_90 turns the 512x720 bitmap into a 720x512 one
            // before it is saved and shown.
            matrix.postRotate(rotate.toFloat())
            val bm =
                Bitmap.createBitmap(b, 0, 0, b.width, b.height, matrix, true)

            // The rotated bitmap is saved before the preview is set, so the preview and the file
            // show the same orientation.
            SaveImage(bm)

            if (uploadKey == "ivImagepreviewgpf") {
                ivImagepreviewgpf.setImageBitmap(bm)
            } else if (uploadKey == "ivImagepreviewpassbook") {
                ivImagepreviewpassbook.setImageBitmap(bm)
            } else if (uploadKey == "ivImagepreviewundertaking") {
                ivImagepreviewundertaking.setImageBitmap(bm)
            } else if (uploadKey == "ivImagepreviewmedicalCertificate") {
                ivImagepreviewmedicalCertificate.setImageBitmap(bm)
            }

        } else if (requestCode == CROPPING_CODE) {
            try {
                val requiredpath: String
                val file: File
                val c = Calendar.getInstance().time
                val df = SimpleDateFormat("yyyy-MM-dd")
                df.format(c)
                requiredpath = this.getExternalFilesDir(null)!!.absolutePath.toString() +
                        "/NHPHRMIS/"
                file = File(requiredpath)
                if (!file.exists()) {
                    val dir = File("/sdcard/NHPHRMIS/")
                    dir.mkdirs()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Maps the content MIME type to an extension without a leading dot, e.g. "image/jpeg" gives
     * "jpg". It gives "" when the resolver reports no type or MimeTypeMap knows no extension for
     * it, so the pick is refused as an unknown type.
     */
    private fun getFileExtension(uri: Uri): String {
        val cr: ContentResolver = contentResolver
        val mimeTypeMap: MimeTypeMap = MimeTypeMap.getSingleton()
        return mimeTypeMap.getExtensionFromMimeType(cr.getType(uri)) ?: ""
    }

    @Throws(IOException::class)
    fun SaveFile(localPath: String) {
        val requiredpath: String
        val file: File
        val filename: String
        val pdfPath: String
        val pdf: File
        requiredpath = this.getExternalFilesDir(null)!!.absolutePath.toString() +
                "/NHPHRMIS/"
        file = File(requiredpath)
        if (!file.exists()) {
            file.mkdirs()
        }
        filename = "$uploadKey.pdf"
        pdfPath = File(file, filename).path
        pdf = File(localPath)
        FileOutputStream(pdfPath).use { fos ->
            FileInputStream(pdf).use { inputStream ->
                // The file is copied in 8 KiB chunks, so an empty file ends at the first read.
                val bytes = ByteArray(8192)
                var read: Int
                while (inputStream.read(bytes).also { read = it } != -1) {
                    fos.write(bytes, 0, read)
                }
            }
        }
        // java.io.File drops the trailing slash of requiredpath, so this joins with a single
        // slash, e.g. ".../files/NHPHRMIS/ivImagepreviewpassbook.pdf". The entry is set only after
        // the copy completes, so an exception during the copy leaves the previous entry unchanged.
        FilePath[uploadKey] = "$file/$filename"
    }

    /**
     * Writes the bitmap as <uploadKey>.jpg into the IMAGES folder from FilesavePath, creating the
     * folder if needed, and records that path in FilePath under uploadKey.
     */
    fun SaveImage(bitmap: Bitmap): String {

        val fname = "$uploadKey.jpg"
        val requiredpath = FilesavePath("/IMAGES/")

        try {
            val file = File(requiredpath)
            if (!file.exists()) {
                file.mkdirs()
            }
            val dest = File(file, fname)
            val out = FileOutputStream(dest)
            // The bitmap is scaled again, to 500x700, and compressed as JPEG at quality 30. The
            // saved file is therefore smaller and lower in quality than the on-screen preview.
            Bitmap.createScaledBitmap(bitmap, 500, 700, true)
                .compress(Bitmap.CompressFormat.JPEG, 30, out)
            out.flush()
            out.close()
            FilePath[uploadKey] = "$requiredpath$fname"
        } catch (e: Exception) {
            e.printStackTrace()
            // A half-written or missing file is not sent; the document must be picked again.
            FilePath.remove(uploadKey)
        }

        // Returns the intended path even when the write failed. Both callers in this class ignore
        // the return value and rely on FilePath instead.
        return requiredpath + fname
    }

    /**
     * Prefixes path with the fixed app data directory, adding a leading slash when it lacks one.
     * For example, "IMAGES/" and "/IMAGES/" both give
     * "/data/data/com.cylara.nhphris/databases/IMAGES/".
     */
    private fun FilesavePath(path: String): String {
        var path = path
        val FILES_PATH = "/data/data/com.cylara.nhphris/databases"

        if (!path.startsWith("/")) {
            path = "/$path"
        }

        return FILES_PATH + path
    }

    /**
     * Treats the document id as a numeric download id, appends it to the public downloads uri, and
     * reads the DATA column of the first row. If the id is not a plain number, Long.valueOf throws
     * NumberFormatException; the catch in onActivityResult absorbs it, so that pick is dropped.
     */
    fun getPDFPath(uri: Uri): String {
        var path: String
        val id: String = DocumentsContract.getDocumentId(uri)
        val contentUri: Uri = ContentUris.withAppendedId(
            Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(id)
        )
        val projection: Array<String> = arrayOf(MediaStore.MediaColumns.DATA)
        val cursor: Cursor = contentResolver.query(contentUri, projection, null, null, null)!!
        val column_index: Int = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
        cursor.moveToFirst()
        path = cursor.getString(column_index)
        cursor.close()
        return path
    }

    /**
     * Chooses by uri scheme. A content uri is resolved through the DATA column. A file uri gives
     * its absolute path, or "" when the file is missing or the uri is malformed. Any other scheme
     * gives the raw uri path.
     */
    private fun getFileNameByUri(uri: Uri): String {
        val filepath: String = when {
            "${uri.scheme}" == "content" -> {
                val projection: Array<String> = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.ORIENTATION)

                val cursor: Cursor? = contentResolver.query(uri, projection, null, null, null)
                val column_index: Int = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                cursor.moveToFirst()
                val imagePath: String = cursor.getString(column_index)
                cursor.close()
                imagePath
            }
            uri.scheme!! == "file" -> {
                try {
                    val file = File(URI(uri.toString()))
                    if (file.exists()) file.absolutePath else ""
                } catch (e: URISyntaxException) {
                    e.printStackTrace()
                    ""
                }

            }
            else -> {
                uri.path!!
            }
        }
        return filepath
    }

    /**
     * Puts the toolbar in the action bar with the given title and shows the up arrow, whose press
     * arrives in onOptionsItemSelected as android.R.id.home.
     */
    private fun setUpToolbar(title: String) {
        mToolbar = findViewById<View>(R.id.toolbar_personaldtl) as Toolbar
        if (mToolbar != null) {
            setSupportActionBar(mToolbar)
            val ab = supportActionBar!!
            ab.title = title
            ab.setDisplayHomeAsUpEnabled(true)

        }
    }


    /**
     * The up arrow follows the same two-press rule as back. The first press opens the confirm
     * dialog and consumes the event. A second press within 2000 ms returns false, so the item is
     * not consumed here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                if (doubleBackToExitPressedOnce) {
                    return false
                }
                this.doubleBackToExitPressedOnce = true
                open()
                Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Example: a press at 0 s opens the dialog, and a press at 1.5 s calls super.onBackPressed and
     * leaves the screen. A press at 2.5 s finds the flag already cleared, so it opens the dialog
     * again.
     */
    override fun onBackPressed() {
        // The transition is set on every press, including the first one that only opens the
        // dialog.
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }

        this.doubleBackToExitPressedOnce = true
        open()

        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * A fresh dialog is built on each call, so repeated presses can stack several dialogs. Yes
     * opens GpfPanelActivity and finishes this activity. No is handled by a listener that receives
     * the dialog.
     */
    fun open() {
        val openDialog = Dialog(this)
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        openDialog.setContentView(R.layout.customeback)
        val txtmessage = openDialog.findViewById<View>(R.id.txtmessage) as TextView
        txtmessage.text = getString(R.string.customeback)
        val btnNo = openDialog.findViewById<View>(R.id.btn_no) as Button
        val btnYes = openDialog.findViewById<View>(R.id.btn_yes) as Button
        btnNo.setOnClickListener (OpenNoClickListener (openDialog))
        btnYes.setOnClickListener {
            openDialog.dismiss()
            val intent = Intent(this, GpfPanelActivity::class.java)
            startActivity(intent)
            finish()
        }
        openDialog.show()
    }
}
