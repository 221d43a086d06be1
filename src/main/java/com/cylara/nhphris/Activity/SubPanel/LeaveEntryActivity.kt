/*
 * Runs the leave request form: it fills the year, loads drop-down data from the leave master
 * service, and keeps the half-day choices and up to three attachments until they are sent. Each
 * upload button sets uploadKey to its preview slot and then opens a camera or file picker.
 * onActivityResult scales and rotates images, or copies documents, and shows the result only in
 * the slot uploadKey names. SaveImage and SaveFile write a file named after that key and record
 * its path in FilePath. The back and Up actions both open a confirm dialog, and a two-second flag
 * lets a quick second press leave without it.
 */
package com.cylara.nhphris.Activity.SubPanel

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentUris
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
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.webkit.MimeTypeMap
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider

import com.cylara.nhphris.Activity.Panel.LeavePanelActivity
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
import java.util.Calendar

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements View.OnClickListener so that onClick can serve the two half-day checkboxes registered
 * in onCreate.
 */
class LeaveEntryActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Created in onCreate before BindLeave_PreData shows it with !!, so the order of those two
     * calls in onCreate matters.
     */
    var pDialog: Progressbar? = null
    private lateinit var mToolbar: Toolbar
    lateinit var ed_year: EditText
    lateinit var spinnerLeavetype: Spinner
    var arrayAdapterLeaveType: ArrayAdapter<String>? = null
    var arrayAdapterLocationList: ArrayAdapter<String>? = null
    lateinit var ed_fromdate: EditText
    lateinit var ed_todate: EditText
    lateinit var spinnerLocation: Spinner
    lateinit var ed_Reason: EditText

    /**
     * Stays true for 2000 ms after the confirm dialog opens, and a second back or Up press in that
     * time skips the dialog.
     */
    private var doubleBackToExitPressedOnce = false

    private lateinit var iv_imagepreview1: ImageView
    private lateinit var iv_imagepreview2: ImageView
    private lateinit var iv_imagepreview3: ImageView

    private lateinit var btnUpload1: Button
    private lateinit var btnUpload2: Button
    private lateinit var btnUpload3: Button

    private lateinit var btnSave: Button
    private lateinit var btnCancel: Button

    private lateinit var checkbox_from_halfday: CheckBox
    private lateinit var checkbox_to_halfday: CheckBox

    //region for Uploads
    private var mImageCaptureUri: Uri? = null
    /**
     * The camera writes its photo to this path. It is kept in the saved state because the camera
     * result carries no image data of its own.
     */
    private var absolutepath: String? = null
    private var outPutFile: File? = null

    /**
     * Maps a slot key such as "iv_imagepreview1" to the local file saved for it. SaveImage and
     * SaveFile set the entry, and SaveImage removes it when writing fails.
     */
    val FilePath = HashMap<String, Any>()
    var REQUEST_DOCUMENT_CODE = 101
    private val REQUEST_PERMISSION_REQ_CODE = 34
    /**
     * onActivityResult matches on these codes: CAMERA_CODE for a photo, GALLERY_CODE for a picked
     * file and CROPPING_CODE for the last branch.
     */
    private val CAMERA_CODE = 101
    val GALLERY_CODE = 201
    val CROPPING_CODE = 301
    var message: String = ""

    /**
     * It is "" until an upload button is pressed or a saved state restores it. With "", no preview
     * changes and files are named ".jpg" or ".pdf".
     */
    private var uploadKey: String = ""
    /**
     * Holds "." plus the extension of the last picked file, for example ".jpg" for image/jpeg. An
     * unknown type gives only ".".
     */
    var extension = ""
    var docFilePath = ""

    //endregion

    //region For Input

    lateinit var postBody: RequestBody
    /**
     * These are lateinit, so reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var year: RequestBody
    lateinit var leaveType: RequestBody
    lateinit var fromdate: RequestBody
    lateinit var todate: RequestBody
    lateinit var from_halfday: RequestBody
    lateinit var to_halfday: RequestBody
    lateinit var location: RequestBody
    lateinit var reason: RequestBody
    lateinit var duration: RequestBody
    lateinit var document1: MultipartBody.Part
    lateinit var document2: MultipartBody.Part
    lateinit var document3: MultipartBody.Part

    //endregion

    //region validation array list
    var leavetypeListString = arrayListOf<String>()
    var leavetypeIds = arrayListOf<String>()
    var LeaveTypeId: String = ""

    /**
     * These are "0" at the start. onClick sets "1" when the matching box is checked and "0" again
     * when it is cleared.
     */
    var from_half_day: String = "0"
    var to_half_day: String = "0"

    var locationListdata: List<dataclassobject.Locationdata>? = null
    var locationListString = arrayListOf<String>()
    var locationListIds = arrayListOf<String>()
    var locationId: String = ""
    var leavetypedata: List<dataclassobject.LeaveTypedata>? = null

    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_entry)
        // On first launch savedInstanceState is null, so the path becomes null and the key becomes
        // "".
        absolutepath = savedInstanceState?.getString("absolutepath")
        uploadKey = savedInstanceState?.getString("uploadImage1") ?: ""

        val moduleName = resources.getString(R.string.leave_request_text)
        setUpToolbar(moduleName)

        pDialog = Progressbar(this)
        // The year field shows the current calendar year and is disabled, so the user cannot
        // change it.
        val calendar: Calendar = Calendar.getInstance()
        val currentyear = calendar.get(Calendar.YEAR)
        ed_year = findViewById(R.id.ed_year)
        ed_year.setText(currentyear.toString())
        ed_year.isEnabled = false
        spinnerLeavetype = findViewById(R.id.spinnerLeavetype)
        ed_fromdate = findViewById(R.id.ed_fromdate)
        ed_todate = findViewById(R.id.ed_todate)
        spinnerLocation = findViewById(R.id.spinnerLocation)
        ed_Reason = findViewById(R.id.ed_Reason)

        iv_imagepreview1 = findViewById(R.id.iv_imagepreview1)
        iv_imagepreview2 = findViewById(R.id.iv_imagepreview2)
        iv_imagepreview3 = findViewById(R.id.iv_imagepreview3)

        btnUpload1 = findViewById(R.id.btnUpload1)
        btnUpload2 = findViewById(R.id.btnUpload2)
        btnUpload3 = findViewById(R.id.btnUpload3)
        btnSave = findViewById(R.id.btnSave)
        btnCancel = findViewById(R.id.btnCancel)

        checkbox_from_halfday = findViewById(R.id.checkbox_from_halfday)
        checkbox_to_halfday = findViewById(R.id.checkbox_to_halfday)
        // Both checkboxes report to this activity's onClick, which turns their checked state into
        // the "0"/"1" flags.
        checkbox_from_halfday.setOnClickListener(this)
        checkbox_to_halfday.setOnClickListener(this)

        btnUpload1.setOnClickListener {
            // uploadKey names the preview slot that the next picker or camera result fills. It
            // is also the base file name, so each slot overwrites only its own saved file.
            this.uploadKey = "iv_imagepreview1"
            selectImageOption()
        }

        btnUpload2.setOnClickListener {
            this.uploadKey = "iv_imagepreview2"
            selectImageOption()
        }

        btnUpload3.setOnClickListener {
            this.uploadKey = "iv_imagepreview3"
            selectImageOption()
        }

        ed_fromdate.setOnClickListener(FromDateClickListener(this))
        ed_todate.setOnClickListener(ToDateClickListener(this))

        // Runs once per creation of the screen. When there is no network, no request is made and
        // the drop-downs keep what they had.
        BindLeave_PreData()

        btnSave.setOnClickListener(SaveLeaveClickListener(this))

    }

    /**
     * Keeps the pending camera file and the slot it is for, so a photo still lands in its slot
     * when the screen is recreated while the camera app is open.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("absolutepath", absolutepath)
        outState.putString("uploadImage1", uploadKey)
    }

    // Requests the leave master data used by the drop-downs
    private fun BindLeave_PreData() {
        if (ConnectivityUtils.isNetworkEnabled(this)) {
            pDialog!!.Show(this@LeaveEntryActivity, "")
            try {
                val jsonObject = JSONObject()
                // The token is read from the "NhpInfo" preferences and is "" when none is stored.
                val token = SharedPrefsUtils.getSharedPrefString(
                    this, "NhpInfo",
                    "token", ""
                )

                jsonObject.put("token", token)
                // The body is a JSON object holding only the token, sent as application/json.
                postBody = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    jsonObject.toString()
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val service = WebServiceClient.getClient().create(BackEndApi::class.java)
            val call = service.LEAVES_MASTER_REQUEST(postBody)
            // The call is asynchronous. LeaveMasterCallback receives this activity and handles the
            // reply after this method has returned.
            call.enqueue(LeaveMasterCallback(this))
        }
    }

    private fun selectImageOption()
    {
        // The click handler compares these labels as exact text, so a label changed here must also
        // change in the when branches below.
        val items = arrayOf<CharSequence>("Capture Photo", "Choose from Gallery", "Cancel")
        val builder = AlertDialog.Builder(this@LeaveEntryActivity)
        builder.setTitle("Add Photo!")
        builder.setItems(
            items
        ) { dialog, item ->
            when {
                items[item] == "Capture Photo" -> {
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

                    // getExternalFilesDir returns null when shared storage is not available, and
                    // the !! then throws inside the dialog handler.
                    val external: File? = getExternalFilesDir(null)

                    val pathName = external!!.absolutePath
                    // Every slot captures to the same temp1.jpg, so each capture overwrites the
                    // last. The file for each slot is kept apart later by SaveImage, using
                    // uploadKey.
                    val fileName = "temp1" + ".jpg"
                    val f = File(pathName, fileName)
                    // The authority must match the one declared for the FileProvider in the
                    // manifest, or getUriForFile throws IllegalArgumentException.
                    mImageCaptureUri = FileProvider.getUriForFile(
                        this@LeaveEntryActivity,
                        "com.cylara.nhphris.provider", f
                    )
                    absolutepath = f.absolutePath
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
                    startActivityForResult(intent, CAMERA_CODE)

                }
                items[item] == "Choose from Gallery" -> {
                    // Below API 19 the older ACTION_GET_CONTENT picker is used. From API 19 on,
                    // ACTION_OPEN_DOCUMENT is used, limited to openable items of any type.
                    if (Build.VERSION.SDK_INT < 19) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_GET_CONTENT
                        intent.type = "*/*"
                        startActivityForResult(intent, GALLERY_CODE)
                    } else {
                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)

                        // Only show items that can be opened as a file
                        intent.addCategory(Intent.CATEGORY_OPENABLE)

                        // Any file type is accepted
                        intent.type = "*/*"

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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)

        // The picker branch needs the returned Intent for the URI. The camera branch does not,
        // because the photo is already at absolutepath.
        if (requestCode == GALLERY_CODE && resultCode == Activity.RESULT_OK && data != null)
        {
            mImageCaptureUri = data.data
            println("Gallery Image URI : $mImageCaptureUri")
            try
            {
                // A resolver type with no known extension gives ".", which goes on to the list
                // checks below.
                extension = "." + getFileExtension(mImageCaptureUri!!)

                // Types in the image list are decoded and previewed, and types in the application
                // list are copied as documents. Any other type only shows a toast, and FilePath is
                // left unchanged.
                if (spinvalues.getImageExtension().contains(extension))
                {
                    val bitmap = MediaStore.Images.Media.getBitmap(
                        contentResolver,
                        mImageCaptureUri
                    )
                    val baos = ByteArrayOutputStream()

                    // The bitmap is scaled to exactly 512x720 whatever its shape. For example,
                    // 1080x1920 is scaled by about 0.47 across and 0.375 down, so the image is
                    // distorted.
                    val d = Bitmap.createScaledBitmap(bitmap, 512, 720, true)
                    d.compress(Bitmap.CompressFormat.JPEG, 70, baos)

                    // Only the preview named by uploadKey changes, but SaveImage below runs for
                    // any key.
                    if (uploadKey == "iv_imagepreview1") {
                        iv_imagepreview1.setImageBitmap(d)
                    }

                    if (uploadKey == "iv_imagepreview2") {
                        iv_imagepreview2.setImageBitmap(d)
                    }
                    if (uploadKey == "iv_imagepreview3") {
                        iv_imagepreview3.setImageBitmap(d)
                    }
                    SaveImage(d)
                }
                else if (spinvalues.getApplicationExtension().contains(extension))
                {
                    val uri = data.data
                    // Any failure in resolving or copying the document, for example a non-numeric
                    // document id, is caught below. It is then only printed, and no path is
                    // recorded.
                    docFilePath = getPDFPath(uri!!)
                    SaveFile(docFilePath)
                }
                else {
                    Toast.makeText(
                        this@LeaveEntryActivity,
                        "Unable to send image",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            catch (e: Exception)
            {
                e.printStackTrace()
            }
        } else if (requestCode == CAMERA_CODE && resultCode == Activity.RESULT_OK) {
            println("Camera Image URI : $mImageCaptureUri")

            // This relies on absolutepath set by selectImageOption or restored in onCreate. A null
            // path makes File(null) throw NullPointerException, which nothing here catches.
            val f = File(absolutepath)

            val bitmap = BitmapFactory.decodeFile(f.absolutePath)
            val d = Bitmap.createScaledBitmap(bitmap, 512, 720, true)

            val baos = ByteArrayOutputStream()
            d.compress(Bitmap.CompressFormat.JPEG, 70, baos)

            // The orientation is read from the full-size file but applied to the scaled copy. For
            // example, ORIENTATION_ROTATE_90 gives 90 degrees and turns 512x720 into 720x512.
            // Flips and unknown tags leave the rotation at 0.
            val thumbnail: Bitmap
            var rotate = 0
            try {
                val exif = ExifInterface(f.absolutePath)
                val orientation: Int = exif.getAttributeInt(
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
            val matrix = Matrix()
            matrix.postRotate(rotate.toFloat())
            val width: Int = d.width
            val height: Int = d.height
            thumbnail = Bitmap.createBitmap(d, 0, 0, width, height, matrix, true)

            if (uploadKey == "iv_imagepreview1") {
                iv_imagepreview1.setImageBitmap(thumbnail)
            }
            if (uploadKey == "iv_imagepreview2") {
                iv_imagepreview2.setImageBitmap(thumbnail)
            }
            if (uploadKey == "iv_imagepreview3") {
                iv_imagepreview3.setImageBitmap(thumbnail)
            }

            // The rotated preview is scaled again, to 500x700, inside SaveImage before it is
            // written.
            SaveImage(thumbnail)

        }

        else if (requestCode == CROPPING_CODE) {

            try {

                val c: Calendar = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                val formattedDate: String = sdf.format(c.time)
                val fileName = "$uploadKey.jpg"
                val directory =
                    FilesavePath("/IMAGES/")
                val file = File(directory, fileName)
                if (!file.exists()) {
                    file.mkdirs()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Gives "" when the resolver reports no MIME type or the type has no known extension, so the
     * pick is refused as an unknown type.
     */
    private fun getFileExtension(uri: Uri): String {
        val mime = MimeTypeMap.getSingleton()
        return mime.getExtensionFromMimeType(contentResolver.getType(uri)) ?: ""
    }

    // Copies the file at the given path into the app's NHPHRMIS folder
    @Throws(IOException::class)
    fun SaveFile(localPath: String) {
        // The copy always goes to the app's external files folder under NHPHRMIS as
        // "<uploadKey>.pdf", whatever the source type. An IOException goes to the caller, where
        // onActivityResult catches it.
        val path = getExternalFilesDir(null)!!
            .absolutePath + "/NHPHRMIS/"
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
        val fileName = "$uploadKey.pdf"
        val fileOut = File(file, fileName).path
        FileOutputStream(fileOut).use { fos ->
            val inputFile = File(localPath)
            FileInputStream(inputFile).use { fis ->
                val buffer = ByteArray(8192)
                // read returns -1 only at end of stream, and each chunk of up to 8 KiB is written
                // exactly as long as it was read.
                while (true) {
                    val read = fis.read(buffer)
                    if (read == -1) {
                        break
                    }
                    fos.write(buffer, 0, read)
                }
            }
        }
        // The path is recorded only after the whole copy succeeds. If the copy throws, any earlier
        // entry for this slot stays.
        FilePath[uploadKey] = "$file/$fileName"
    }

    /**
     * Writes the bitmap as "<uploadKey>.jpg" in the IMAGES folder from FilesavePath and returns
     * that path. For key "iv_imagepreview2" the path ends in
     * "/databases/IMAGES/iv_imagepreview2.jpg". The path is returned even when writing failed.
     */
    fun SaveImage(bitmap: Bitmap): String {
        val fileName = "$uploadKey.jpg"
        val directory =
            FilesavePath("/IMAGES/")
        try {
            val dir = File(directory)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir, fileName)
            val out = FileOutputStream(file)
            val b = Bitmap.createScaledBitmap(bitmap, 500, 700, true)
            // JPEG quality 30 keeps the saved file smaller than the quality-70 buffers made in
            // onActivityResult.
            b.compress(Bitmap.CompressFormat.JPEG, 30, out)
            out.flush()
            out.close()
            FilePath[uploadKey] = directory + fileName
        } catch (e: Exception) {
            e.printStackTrace()
            // A half-written or missing file is not sent; the slot must be filled again.
            FilePath.remove(uploadKey)
        }
        return directory + fileName
    }

    /**
     * Adds a leading slash when it is missing and appends the result to a fixed base folder. For
     * example, "IMAGES/" becomes ".../databases/IMAGES/", and a trailing slash is kept as given.
     */
    private fun FilesavePath(localpath: String): String {
        var path: String? = null
        path = "/data/data/com.cylara.nhphris/databases"
        var command: String
        command = if (!localpath.startsWith("/")) {
            "/$localpath"
        } else {
            localpath
        }
        val newPath = path + command
        return newPath
    }

    /**
     * Treats the document id as a numeric row in the public downloads provider and returns the
     * DATA column of the first row. Long.valueOf throws NumberFormatException for an id that is
     * not a number, and the caller's catch absorbs it.
     */
    fun getPDFPath(uri: Uri): String {
        val id = DocumentsContract.getDocumentId(uri)
        val contentUri = ContentUris.withAppendedId(
            Uri.parse("content://downloads/public_downloads"),
            java.lang.Long.valueOf(id)
        )
        val projection = arrayOf(
            MediaStore.Images.Media.DATA
        )
        val cursor = contentResolver.query(contentUri, projection, null, null, null)
        val column_index: Int = cursor!!
            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor.moveToFirst()
        return cursor.getString(column_index).also { cursor.close() }
    }

    private fun getFileNameByUri(uri: Uri): String {
        var path = ""
        if (uri.scheme.toString().compareTo("content") == 0) {
            val cursor =
                contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.ORIENTATION), null, null, null)!!
            val column_index =
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            path = cursor.getString(column_index)
            cursor.close()
        } else if (uri.scheme!!.compareTo("file") == 0) {
            try {
                val file = File(URI(uri.toString()))
                if (file.exists()) path = file.absolutePath
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }
        } else {
            path = uri.path!!
        }
        return path
    }

    /**
     * Uses the layout toolbar as the action bar, sets the module title and shows the Up arrow,
     * which onOptionsItemSelected handles as android.R.id.home.
     */
    private fun setUpToolbar(moduleName: String) {
        mToolbar = findViewById<View>(R.id.toolbar_personaldtl) as Toolbar
        if (mToolbar != null) {
            setSupportActionBar(mToolbar)
            supportActionBar!!.title = moduleName
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * On the first Up press this opens the confirm dialog and consumes the event. A second press
     * within 2000 ms returns false, so the default handling runs.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (doubleBackToExitPressedOnce) {
                    return false
                }
                this.doubleBackToExitPressedOnce = true
                open()
                Handler().postDelayed(
                    { doubleBackToExitPressedOnce = false },
                    2000
                )
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        this.overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }
        // The first back press only shows the dialog. super.onBackPressed runs only when the press
        // comes within 2000 ms of the last one.
        this.doubleBackToExitPressedOnce = true
        open()
        Handler().postDelayed(
            { doubleBackToExitPressedOnce = false },
            2000
        )
    }

    /**
     * Builds a confirm dialog with no title. Yes opens LeavePanelActivity and finishes this
     * screen, so anything entered in the form is dropped. No is handled by OpenNoClickListener,
     * which is given the dialog.
     */
    fun open() {

        val openDialog = Dialog(this)
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        openDialog.setContentView(R.layout.customeback)

        val txtmessage = openDialog.findViewById(R.id.txtmessage) as TextView
        val message = resources.getString(R.string.customeback)
        txtmessage.setText(message)

        val btnNo = openDialog.findViewById(R.id.btn_no) as Button
        val btnYes = openDialog.findViewById(R.id.btn_yes) as Button
        btnNo.setOnClickListener(OpenNoClickListener(openDialog))
        btnYes.setOnClickListener {
            openDialog.dismiss()
            val intent = Intent(this, LeavePanelActivity::class.java)
            startActivity(intent)
            finish()
        }
        openDialog.show()

    }

    /**
     * Views that are not checkboxes, and checkboxes with other ids, are ignored. Each click sets
     * the flag from the box's new checked state rather than toggling it.
     */
    override fun onClick(v: View?)
    {
        when (v) {
            is CheckBox -> {
                val checked: Boolean = v.isChecked
                when (v.getId()) {
                    R.id.checkbox_from_halfday -> {
                        if (checked) {
                            from_half_day = "1"
                        } else {
                            from_half_day = "0"
                        }
                    }
                    R.id.checkbox_to_halfday -> {
                        if (checked) {
                            to_half_day = "1"
                        } else {
                            to_half_day = "0"
                        }
                    }
                }
            }
        }
    }

}
