/*
 * Collects an out-duty request (a from date, a to date, a reason and an optional photo or
 * document) and posts it as a multipart form. The upload button opens a chooser that starts the
 * camera or a document picker. onActivityResult downscales images through SaveImage or copies
 * documents through SaveFile, and both record the stored path in filePath under the current
 * uploadKey. The save button checks the three fields, reads filePath to build the "document" part
 * and enqueues the request. A reply with status "1" and data opens OutDoorDutiesPanelActivity,
 * while back and toolbar-up share one flag that drives a leave-confirmation dialog.
 */
package com.cylara.nhphris.Activity.SubPanel

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.app.Dialog
import android.content.ContentUris
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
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
import android.view.View.OnClickListener
import android.view.Window
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider

import com.cylara.nhphris.Activity.Panel.OutDoorDutiesPanelActivity
import com.cylara.nhphris.BackEndApi
import com.cylara.nhphris.DataModel.dataclassobject
import com.cylara.nhphris.R
import com.cylara.nhphris.Utils.ConnectivityUtils
import com.cylara.nhphris.Utils.StringUtils
import com.cylara.nhphris.Utils.spinvalues
import com.cylara.nhphris.network.WebServiceClient
import com.cylara.nhphris.progress.Progressbar

import androidx.appcompat.app.AppCompatActivity

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OutDoorEntryActivity : AppCompatActivity() {

    private var mToolbar: Toolbar? = null
    /**
     * Created once in onCreate, shown just before the request is enqueued and dismissed in both
     * network callbacks.
     */
    var pDialog: Progressbar? = null
    private var btnUpload: Button? = null
    private var btnSave: Button? = null
    private lateinit var ed_from_date:EditText
    private lateinit var ed_to_date:EditText
    private lateinit var ed_reason:EditText
    private var ivImagepreviewoutdoor: ImageView? = null
    /**
     * Holds the FileProvider URI handed to the camera, and is overwritten with the picked URI when
     * a gallery result arrives.
     */
    private var mImageCaptureUri: Uri? = null
    /**
     * Maps an uploadKey to the local path of its stored attachment. The save handler reads only
     * the "ivImagepreviewoutdoor" entry, and every new pick overwrites that entry, so the last
     * pick wins.
     */
    val filePath = HashMap<String,Any>()
    private var outPutFile: File? = null
    /**
     * Filesystem path of the camera target file, set just before the camera starts. CAMERA_CODE
     * decodes from this path because BitmapFactory.decodeFile cannot take the content URI.
     */
    private var absolutepath: String? = null
    private val REQUEST_PERMISSION_REQ_CODE = 34
    /**
     * onActivityResult dispatches on these request codes to pick the camera or gallery branch.
     */
    private val CAMERA_CODE = 101
    val GALLERY_CODE = 201
    val CROPPING_CODE = 301
    /**
     * Server message from the latest reply; it falls back to "" when the body or its message is
     * null.
     */
    var message : String=""
    /**
     * These lateinit parts are assigned in the save handler right before they are passed to
     * SAVE_OUTDOOR_DETAILS.
     */
    lateinit var fromdate:RequestBody
    lateinit var todate:RequestBody
    lateinit var reason:RequestBody
    lateinit var outdoor_document: MultipartBody.Part
    lateinit var postBody : RequestBody
    /**
     * Names the attachment slot. SaveImage and SaveFile use it both as the filePath key and as the
     * stored file's base name, so an image is saved as "ivImagepreviewoutdoor.jpg".
     */
    private var uploadKey = ""
    /**
     * A dot plus the extension mapped from the picked URI's MIME type, e.g. ".pdf" for
     * application/pdf. It decides whether a pick is treated as an image or a document.
     */
    var extension: String = ""
    var docFilePath: String = ""
    /**
     * Shared by onBackPressed and the toolbar-up handler; it is true only during the two seconds
     * after a first press.
     */
    private var doubleBackToExitPressedOnce: Boolean = false

    /**
     * Only inflates the layout and wires listeners; nothing is sent until the save button passes
     * its checks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_out_door_entry)
        val title = getString(R.string.request_outduty_text)
        setUpToolbar(title)
        pDialog = Progressbar(this)
       btnSave=findViewById(R.id.btnSave)
        btnUpload=findViewById(R.id.btnUpload)
        ed_from_date =findViewById(R.id.ed_from_date)
        ed_to_date =findViewById(R.id.ed_to_date)
        ed_reason=findViewById(R.id.ed_reason)
        ivImagepreviewoutdoor=findViewById(R.id.iv_imagepreview)
        // uploadKey is set before the chooser opens so that the later result handlers store the
        // file under that key.
        btnUpload!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                uploadKey="ivImagepreviewoutdoor"
                selectImageOption(btnUpload!!)
            }
        })
        ed_from_date.setOnClickListener(object : OnClickListener {
            // These fields hold today's date for the dialog's starting position; the lambda
            // parameters of the same names shadow them inside the date callback.
            var year = 0
            var month = 0
            var day = 0
            override fun onClick(v: View) {
                // Today is read on each click, so the picker always opens on the current day, not
                // on a date chosen earlier.
                val c = Calendar.getInstance()
                year = c[Calendar.YEAR]
                month = c[Calendar.MONTH]
                day = c[Calendar.DAY_OF_MONTH]
                // Create the DatePickerDialog instance
                val datePicker = DatePickerDialog(
                    this@OutDoorEntryActivity,R.style.DialogTheme,
                    OnDateSetListener { datePicker, year, month, day ->
                        val pickedDate = "$day-${month + 1}-$year"
                        // DatePicker months are zero-based, hence the +1 above. Day 5 and month
                        // index 2 give "5-3-<year>", which parses here and is written back as
                        // "05-03-<year>".
                        val sdf = SimpleDateFormat("dd-MM-yyyy")
                        try {
                            val strDate: Date = sdf.parse(pickedDate) as Date
                            val inputPattern = "dd-MM-yyyy"
                            val outputPattern = "yyyy-MM-dd"
                            val formatterDate = SimpleDateFormat(inputPattern)
                            val formatterTime = SimpleDateFormat(outputPattern)
                            // The text is formatted with the dd-MM-yyyy pattern, so the field
                            // holds zero-padded day-month-year, and that string is sent unchanged
                            // as fromdate.
                            val dateStr = formatterDate.format(strDate)
                            ed_from_date.setText(dateStr)
                        } catch (e: ParseException) {
                            // On a parse failure the trace is printed and the field keeps its
                            // previous text.
                            e.printStackTrace()
                        }
                    }, year, month, day
                )
                // Days before the current moment cannot be picked.
                datePicker.datePicker.setMinDate(System.currentTimeMillis())
                // Show the DatePickerDialog
                datePicker.show()
            }
        })

        // Same flow as the from-date picker, but the result is written to ed_to_date.
        ed_to_date.setOnClickListener(object : OnClickListener {
            var year = 0
            var month = 0
            var day = 0
            override fun onClick(v: View) {
                val c = Calendar.getInstance()
                year = c[Calendar.YEAR]
                month = c[Calendar.MONTH]
                day = c[Calendar.DAY_OF_MONTH]
                // Create the DatePickerDialog instance
                val datePicker = DatePickerDialog(
                    this@OutDoorEntryActivity,R.style.DialogTheme,
                    OnDateSetListener { datePicker, year, month, day ->
                        val pickedDate = "$day-${month + 1}-$year"
                        val sdf = SimpleDateFormat("dd-MM-yyyy")
                        try {
                            val strDate: Date = sdf.parse(pickedDate) as Date
                            val inputPattern = "dd-MM-yyyy"
                            val outputPattern = "yyyy-MM-dd"
                            val formatterDate = SimpleDateFormat(inputPattern)
                            val formatterTime = SimpleDateFormat(outputPattern)
                            val dateStr = formatterDate.format(strDate)
                            ed_to_date.setText(dateStr)
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                    }, year, month, day
                )
                datePicker.datePicker.setMinDate(System.currentTimeMillis())
                // Show the DatePickerDialog
                datePicker.show()
            }
        })


        btnSave!!.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // The checks run in order and stop at the first empty field, which gets an error
                // and focus. With both the from date and the reason empty, only the from date is
                // flagged.
                if (StringUtils.isNullOrEmpty(ed_from_date.text.toString())) {
                    ed_from_date.error = getString(R.string.field_required)
                    ed_from_date.isFocusable = true
                    ed_from_date.requestFocus()
                    return

                }
                if (StringUtils.isNullOrEmpty(ed_to_date.text.toString())) {
                    ed_to_date.error = getString(R.string.field_required)
                    ed_to_date.isFocusable = true
                    ed_to_date.requestFocus()
                    return

                }
                if (StringUtils.isNullOrEmpty(ed_reason.text.toString())) {
                    ed_reason.error = getString(R.string.field_required)
                    ed_reason.isFocusable = true
                    ed_reason.requestFocus()
                    return

                }

                // When this check is false the click ends with nothing sent and no message shown.
                if (ConnectivityUtils.isNetworkEnabled(this@OutDoorEntryActivity)) {
                    pDialog!!.Show(this@OutDoorEntryActivity, "")

                    try {
                        val applypermission = JSONObject()
                        // Each text value is wrapped as a form-data body to match the multipart
                        // call below.
                        fromdate= RequestBody.create(MultipartBody.FORM, ed_from_date.text.toString())
                        todate=RequestBody.create(MultipartBody.FORM, ed_to_date.text.toString())
                        reason=RequestBody.create(MultipartBody.FORM, ed_reason.text.toString())
                        // An attachment is sent only when filePath holds a non-blank path under
                        // the upload key. Its part is named "document" and carries the file's
                        // on-disk name, e.g. "ivImagepreviewoutdoor.pdf".
                        if(filePath["ivImagepreviewoutdoor"] != null && !StringUtils.isNullOrEmpty(filePath["ivImagepreviewoutdoor"].toString())){
                            val filenameswithpath = File(filePath["ivImagepreviewoutdoor"].toString())
                            val reqBody = RequestBody.create(MediaType.parse("multipart/form-data"), filenameswithpath)
                            outdoor_document = MultipartBody.Part.createFormData("document", filenameswithpath.name, reqBody)
                        }else{
                            // Without an attachment, an empty "document" part with an empty file
                            // name is still built, so the call always receives four parts.
                            val reqBody = RequestBody.create(MultipartBody.FORM, "")
                            outdoor_document = MultipartBody.Part.createFormData("document", "", reqBody)
                        }
                        Log.e("@@Logoutparams", applypermission.toString())
                        postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), applypermission.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    val apiService = WebServiceClient.getClient().create(BackEndApi::class.java)
                    // The request runs asynchronously; Retrofit on Android delivers the callbacks
                    // on the main thread, so they can touch views directly.
                    apiService.SAVE_OUTDOOR_DETAILS(fromdate, todate,reason,outdoor_document).enqueue(object : Callback<dataclassobject.ResultResponse> {
                        override fun onResponse(call: Call<dataclassobject.ResultResponse>, response: Response<dataclassobject.ResultResponse>) {
                            val responseCode = response.code()
                            // For a non-2xx reply body() is null, so status is null, neither
                            // branch below runs and only the progress dialog is dismissed.
                            val setresponse = response.body()
                            val status = setresponse?.status
                            message = setresponse?.message ?: ""
                            pDialog!!.Dismiss()

                            // Success needs both status "1" and HTTP 200. A non-empty
                            // response_data opens the duties panel and finishes this screen, while
                            // an empty list only shows the message.
                            if (status == "1" && responseCode == 200) {
                                if ((setresponse?.response_data)!!.size > 0) {
                                    Toast.makeText(this@OutDoorEntryActivity,message,Toast.LENGTH_LONG).show()
                                    val intent = Intent(this@OutDoorEntryActivity, OutDoorDutiesPanelActivity::class.java)
                                    startActivity(intent)
                                    finish()
                                }else{
                                    Toast.makeText(this@OutDoorEntryActivity,message,Toast.LENGTH_LONG).show()
                                }

                            } else if (status == "0" && responseCode == 200) {
                                // Status "0" only shows the server message; any other status
                                // leaves the screen as it is after the dialog closes.
                                Toast.makeText(this@OutDoorEntryActivity,message,Toast.LENGTH_LONG).show()


                            }

                        }
                        override fun onFailure(call: Call<dataclassobject.ResultResponse>, t: Throwable) {
                            // On a transport failure the error is logged and the dialog is
                            // dismissed, with no message to the user.
                            Log.d("ERROR : ", " " + t)

                            pDialog!!.Dismiss()

                        }
                    })
                }

            }
        })
    }


    private fun selectImageOption(btn: Button) {
        val items = arrayOf<CharSequence>("Capture Photo", "Choose from Gallery", "Cancel")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Add Photo!")
        // The branch is chosen by comparing the tapped label's text with the literal labels, so
        // these strings must match the items array.
        builder.setItems(items, DialogInterface.OnClickListener { dialog, item ->
            if (items[item]
                    .toString() == "Capture Photo"
            ) {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // Every capture writes to the same "temp1.jpg" in the app's external files folder
                // and replaces the previous one.
                val file = File(getExternalFilesDir(null)!!.absolutePath, "temp1.jpg")
                // getUriForFile resolves only when a FileProvider with this authority is declared
                // for the app; the URI grants the camera app write access to the file.
                mImageCaptureUri = FileProvider.getUriForFile(
                    this@OutDoorEntryActivity,
                    "com.cylara.nhphris.provider", file
                )
                absolutepath = file.absolutePath
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
                startActivityForResult(intent, CAMERA_CODE)
            } else if (items[item] == "Choose from Gallery") {
                if (Build.VERSION.SDK_INT < 19) {
                    val galleryIntent = Intent()
                    galleryIntent.action = Intent.ACTION_GET_CONTENT
                    galleryIntent.type = "*/*"
                    startActivityForResult(
                        galleryIntent,
                        GALLERY_CODE
                    )
                } else {
                    var galleryIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    galleryIntent.addCategory(Intent.CATEGORY_OPENABLE)
                    galleryIntent.type = "*/*"
                    startActivityForResult(
                        galleryIntent,
                        GALLERY_CODE
                    )
                }
            } else if (items[item] == "Cancel") {
                dialog.dismiss()
            }
        })
        builder.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Cancelled results and results without an Intent are ignored.
            GALLERY_CODE -> if (resultCode == RESULT_OK && data != null) {
                mImageCaptureUri = data.data
                println("Gallery Image URI : $mImageCaptureUri")
                try {
                    // The extension comes from the content resolver's MIME type, so image/jpeg
                    // becomes ".jpg" whatever the file name says.
                    extension = "." + getFileExtension(mImageCaptureUri!!)
                    if (spinvalues.getImageExtension().contains(extension)) {
                        val bitmap = MediaStore.Images.Media.getBitmap(
                            contentResolver,
                            mImageCaptureUri
                        )
                        val bytes = ByteArrayOutputStream()
                        // The image is scaled to exactly 512x720 without keeping its aspect ratio,
                        // so other proportions are stretched before SaveImage rescales it.
                        val cropimg = Bitmap.createScaledBitmap(bitmap, 512, 720, true)
                        cropimg.compress(Bitmap.CompressFormat.JPEG, 70, bytes)
                        SaveImage(cropimg)

                        // The preview is set only when the pick started from the upload button,
                        // which is the only place uploadKey gets this value.
                        if (uploadKey.equals("ivImagepreviewoutdoor")) {
                            ivImagepreviewoutdoor?.setImageBitmap(cropimg)
                        }
                    }else if (spinvalues.getApplicationExtension().contains(extension)) {
                        val selectedFile = data.data //The uri with the location of the file
                     docFilePath = getPDFPath(selectedFile!!)


                        SaveFile(docFilePath)
                    }else{

                        // Any other type shows a toast and leaves filePath unchanged.
                        Toast.makeText(this, "Unable to send image", Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    // Errors from decoding, path lookup or copying are only printed; no message is
                    // shown.
                    e.printStackTrace()
                }
            }
            CAMERA_CODE -> if (resultCode == RESULT_OK) {
                val outPutFile =
                    File(absolutepath)
                println("Camera Image URI : $mImageCaptureUri")
                // Scaling happens before rotation, so a 90 or 270 degree turn yields a 720x512
                // bitmap, which SaveImage then scales to 500x700.
                val bitmap = Bitmap.createScaledBitmap(
                    BitmapFactory.decodeFile(
                        outPutFile.absolutePath
                    ), 512, 720, true
                )
                val bytes = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bytes)
                var angle = 0
                try {
                    val selectedImagePath: String = outPutFile.getAbsolutePath()
                    val ei = ExifInterface(selectedImagePath)
                    // When the EXIF tag is missing, ORIENTATION_NORMAL is the default; that value
                    // and the flip or transpose values all leave angle at 0.
                    val orientation: Int = ei.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL
                    )

                    when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> {
                            angle = 90
                        }

                        ExifInterface.ORIENTATION_ROTATE_180 -> {
                            angle = 180
                        }

                        ExifInterface.ORIENTATION_ROTATE_270 -> {
                            angle = 270
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val mat = Matrix()
                mat.postRotate(angle.toFloat())
                // Applying the matrix while copying the bitmap produces the upright image; with
                // angle 0 it is an unrotated copy.
                val cropimg = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    mat,
                    true
                )
                SaveImage(cropimg)
                if (uploadKey.equals("ivImagepreviewoutdoor")) {
                    ivImagepreviewoutdoor?.setImageBitmap(cropimg)
                }
            }


            CROPPING_CODE -> try {
                val c = Calendar.getInstance()
                val df = SimpleDateFormat("yyyy-MM-dd")
                val momentDate = df.format(c.getTime())

                val sdCard = getExternalFilesDir(null)!!
                val dir = File(sdCard.absolutePath.toString() + "/NHPHRMIS/")
                if (!dir.exists()) {
                    File("/sdcard/NHPHRMIS/").mkdirs()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The MIME type is looked up through the content resolver and mapped to an extension; when no
     * mapping exists the result is "".
     */
    private fun getFileExtension(uri: Uri): String {
        val contentResolver = contentResolver
        val mimeTypeMap = MimeTypeMap.getSingleton()
        return mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri)) ?: ""
    }


    /**
     * IOException is not caught here, so a failed copy propagates to the catch in
     * onActivityResult.
     */
    @Throws(IOException::class)
    fun SaveFile(localPath: String) {
        // The copy goes to the NHPHRMIS folder in the app's external files directory and is always
        // named with a .pdf extension, whatever extension matched.
        val sdCard = getExternalFilesDir(null)!!
        val dir = File(sdCard.absolutePath.toString() + "/NHPHRMIS/")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val path = File(dir, "$uploadKey.pdf")
        // use closes both streams even when a read or write throws.
        FileOutputStream(path.path).use { fos ->
            FileInputStream(File(localPath)).use { fis ->
                // The file is copied in 8 KiB chunks, and the loop writes only the bytes each read
                // returned.
                val b = ByteArray(8192)
                var i: Int
                while (fis.read(b).also { i = it } != -1) fos.write(b, 0, i)
            }
        }
        // The path is recorded only after the copy completes, so a failed copy leaves the previous
        // entry in place.
        filePath[uploadKey] =
            dir.toString() + "/" + uploadKey + ".pdf"
    }

    /**
     * Scales again to 500x700, stores the image as a quality-30 JPEG named after uploadKey, and
     * records its path in filePath.
     */
    fun SaveImage(bitmap: Bitmap): String {
        val uid: String = "$uploadKey.jpg"
        // The folder comes from FilesavePath and ends with a slash, which the string joins below
        // rely on.
        val saveImagePath = FilesavePath("/IMAGES/")
        try {
            val dir = File(saveImagePath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val file = File(dir, uid)
            // Writing to a fixed name under uploadKey replaces any earlier image for the same key.
            val fOut = FileOutputStream(file)
            val scale = Bitmap.createScaledBitmap(
                bitmap,
                500,
                700,
                true
            )
            scale.compress(Bitmap.CompressFormat.JPEG, 30, fOut)
            fOut.flush()
            fOut.close()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // The path is recorded after the try block, whether or not the write succeeded.
        filePath[uploadKey] =
            "$saveImagePath$uid"
        return saveImagePath + uid
    }

    /**
     * Prefixes a path with a leading slash and puts it under the app's databases folder, so
     * "IMAGES/" becomes "/data/data/com.cylara.nhphris/databases/IMAGES/".
     */
    private fun FilesavePath(Path: String): String {
        var Path = Path
        // Inputs with and without a leading slash map to the same folder.
        if (!Path.startsWith("/")) {
            Path = "/$Path"
        }
        // Any trailing slash in the input is kept, so "/IMAGES/" ends in "/" and SaveImage can
        // append the file name directly.
        Path = "/data/data/com.cylara.nhphris/databases$Path"
        return Path
    }

    fun getPDFPath(uri: Uri): String {
        // The document ID is parsed as a long and appended to the public downloads URI. A
        // non-numeric ID throws NumberFormatException, which the caller's catch prints.
        val id = DocumentsContract.getDocumentId(uri)
        val contentUri = ContentUris.withAppendedId(
            Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(id)
        )
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        // The query asks only for the DATA column, and !! throws when the resolver returns no
        // cursor.
        val cursor: Cursor = contentResolver.query(contentUri, projection, null, null, null)!!
        val column_index: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor.moveToFirst()
        // The first row's DATA value is taken as the filesystem path that SaveFile later opens.
        val path: String = cursor.getString(column_index)
        cursor.close()
        return path
    }

    private fun getFileNameByUri(uri: Uri): String? {
        var fileName = ""
        if (uri.scheme.toString().compareTo("content") == 0) {
            val cursor = contentResolver.query(
                uri, arrayOf("_data", "orientation"), null, null, null
            )
            val columns = arrayOf("_data")
            val column_index: Int = cursor!!.getColumnIndexOrThrow(columns[0])
            cursor.moveToFirst()
            fileName = cursor.getString(column_index)
            cursor.close()
        } else if (uri.scheme!!.compareTo("file") == 0) {
            try {
                val file = File(URI(uri.toString()))
                if (file.exists()) fileName = file.absolutePath
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }
        } else {
            fileName = uri.path!!
        }
        return fileName
    }


    private fun setUpToolbar(title: String) {
        mToolbar = findViewById(R.id.toolbar_personaldtl)
        // The action bar is set up only when the layout has this toolbar; it then shows the title
        // and an up arrow.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar)
            supportActionBar!!.title = title
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // A second up press within two seconds returns false without opening the dialog,
                // so this method does not consume it.
                if (doubleBackToExitPressedOnce) {
                    return false
                }
                this.doubleBackToExitPressedOnce = true
                open()
                // The flag resets 2000 ms after the first press, so a later press shows the dialog
                // again.
                Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }


    }


    override fun onBackPressed() {
        // The transition is applied before the flag check, so it is set both when the dialog opens
        // and when the screen actually goes back.
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit)
        // A second back press within the two-second window performs the default back action and
        // skips the dialog.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }
        this.doubleBackToExitPressedOnce = true
        open()
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * Builds a title-less confirmation dialog. "No" only dismisses it, while "Yes" opens the
     * duties panel and finishes this screen, dropping anything entered.
     */
    fun open() {
        val openDialog = Dialog(this)
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        openDialog.setContentView(R.layout.customeback)
        openDialog.findViewById<TextView>(R.id.txtmessage).text =
            getString(R.string.customeback)
        val bno = openDialog.findViewById<Button>(R.id.btn_no)
        val byes = openDialog.findViewById<Button>(R.id.btn_yes)
        bno.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                openDialog.dismiss()
            }
        })
        byes.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                openDialog.dismiss()
                val intent = Intent(
                    this@OutDoorEntryActivity, OutDoorDutiesPanelActivity::class.java
                )
                startActivity(intent)
                finish()
            }
        })
        openDialog.show()
    }


}
