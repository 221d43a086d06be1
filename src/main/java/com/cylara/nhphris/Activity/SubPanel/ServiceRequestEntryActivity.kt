/*
 * Lets the user file a service request: it loads the service types from the backend into a
 * spinner, takes an optional photo or document as an attachment, and posts the description, the
 * chosen type id and the attachment as one multipart request. Attachments arrive through
 * onActivityResult. Images are scaled, and rotated for camera shots, then written by SaveImage.
 * Documents are copied by SaveFile. Both store the written path in FilePath under uploadKey, and
 * the save handler reads it from there. uploadKey must be set before the chooser opens, because it
 * names both the saved file and the map key. A successful save, or confirming the back dialog,
 * opens ServiceRequestPanelActivity and finishes this screen.
 */
package com.cylara.nhphris.Activity.SubPanel

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentUris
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
import android.view.Window
import android.webkit.MimeTypeMap
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider

import com.google.gson.Gson
import com.cylara.nhphris.Activity.Panel.ServiceRequestPanelActivity
import com.cylara.nhphris.BackEndApi
import com.cylara.nhphris.DataModel.dataclassobject
import com.cylara.nhphris.R
import com.cylara.nhphris.Utils.ConnectivityUtils
import com.cylara.nhphris.Utils.StringUtils
import com.cylara.nhphris.Utils.spinvalues
import com.cylara.nhphris.network.WebServiceClient
import com.cylara.nhphris.progress.Progressbar

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URI
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.Calendar

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ServiceRequestEntryActivity : AppCompatActivity() {
    /**
     * Built in the save click handler immediately before SAVE_SERVICE_REQUEST_DETAILS is called,
     * so nothing reads it earlier.
     */
    lateinit var description: RequestBody
    lateinit var serviceType: RequestBody
    lateinit var documentPart: MultipartBody.Part
    /**
     * JSON body built from an empty JSONObject; SERVICETYPE_MASTER sends it as its only argument.
     */
    lateinit var postBody: RequestBody
    private lateinit var mToolbar: Toolbar

    /**
     * The service types from the master call, taken from the first data entry of the first
     * response_data item; null until that call succeeds.
     */
    var servicedata : List<dataclassobject.ServiceTypedata>? = null

    // for progress dialog code in java style
    var pDialog: Progressbar? = null



    /**
     * Set by the first back or up press and cleared by a Handler callback 2000 ms later; while it
     * is true, a back press leaves without showing the dialog.
     */
    private var doubleBackToExitPressedOnce = false
    /**
     * Filesystem path of the camera output file; set when "Capture Photo" is chosen and decoded
     * again in the CAMERA_CODE result branch.
     */
    private var absolutepath: String? = null
    private var outPutFile: File? = null
    /**
     * Holds the FileProvider URI given to the camera, then is replaced by the picked document's
     * URI on a gallery result.
     */
    private var mImageCaptureUri: Uri? = null

    private lateinit var spinnerServiceType: Spinner
    private lateinit var ed_description: EditText

    private lateinit var btnUpload: Button
    private lateinit var btnSave: Button
    private lateinit var ivImagePreview: ImageView

    /**
     * Maps an attachment slot key (the value of uploadKey) to the local path of the copy saved
     * for upload. The save handler reads the "ivImagepreviewoutdoor" entry.
     */
    val FilePath = HashMap<String, Any>()
    private val REQUEST_PERMISSION_REQ_CODE = 34
    /**
     * The request codes tell the results apart in onActivityResult, so each must be distinct.
     */
    private val CAMERA_CODE = 101
    val GALLERY_CODE = 201
    val CROPPING_CODE = 301
    /**
     * The last server message from either callback, shown in the toasts.
     */
    var message: String = ""
    /**
     * Attachment slot name; the upload button sets it to "ivImagepreviewoutdoor", which becomes
     * the FilePath key and the base file name, such as ivImagepreviewoutdoor.jpg.
     */
    private var uploadKey: String = ""
    /**
     * A dot plus the extension mapped from the picked document's MIME type, for example ".pdf",
     * checked against the spinvalues lists.
     */
    var extension : String = ""
    var docFilePath : String=""
    /**
     * Id of the selected service type; stays "" until a non-placeholder item is picked, and the
     * save handler rejects both "" and "0".
     */
    var serviceTypeval = ""

    /**
     * serviceListString and serviceIds are parallel lists: index i of one matches index i of the
     * other, and index 0 holds the placeholder label with id "0".
     */
    private var serviceListString: ArrayList<String> = ArrayList()
    private var serviceIds: ArrayList<String> = ArrayList()
    private var arrayAdapterService: ArrayAdapter<String>? = null


    /**
     * pDialog must exist before BindServiceType runs, because that method shows it at once, and
     * the views must be bound before its callback sets the spinner adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_request_entry)

        val title = getString(R.string.apply_request)
        setUpToolbar(title)
        pDialog =  Progressbar(this)

        btnSave = findViewById(R.id.btnSave)
        btnUpload = findViewById(R.id.btnUpload)
        ed_description = findViewById(R.id.ed_description)
        spinnerServiceType = findViewById(R.id.spinnerServiceType)
        ivImagePreview = findViewById(R.id.iv_imagepreview)


        BindServiceType()

        // Fixing the slot key before the chooser opens makes the result get saved under the same
        // key that the save handler later reads.
        btnUpload.setOnClickListener {
            uploadKey = "ivImagepreviewoutdoor"
            selectImageOption(btnUpload)
        }

        // Validation runs in order: first the description, then the service type. The request is
        // built only when both pass and the network is enabled; with no network the click does
        // nothing further.
        btnSave.setOnClickListener {
               if (StringUtils.isNullOrEmpty(ed_description.text.toString())) {
                   ed_description.error = getString(R.string.field_required)
                   ed_description.isFocusable = true
                   ed_description.requestFocus()
               } else if (StringUtils.isNullOrEmpty(serviceTypeval) || serviceTypeval=="0") {
                   Toast.makeText(this@ServiceRequestEntryActivity,"Please select service type.",Toast.LENGTH_LONG).show()
               } else {
                   if (ConnectivityUtils.isNetworkEnabled(this@ServiceRequestEntryActivity)) {
                       pDialog!!.Show(this@ServiceRequestEntryActivity, "")
                       try {
                           val params = JSONObject()


                           description = RequestBody.create(MultipartBody.FORM, ed_description.text.toString())

                           serviceType = RequestBody.create(MultipartBody.FORM, serviceTypeval)
                           //                      out Door Document
                           if (!StringUtils.isNullOrEmpty("${FilePath["ivImagepreviewoutdoor"]}")) {
                               val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), File("${FilePath["ivImagepreviewoutdoor"]}"))
                               documentPart = MultipartBody.Part.createFormData("document", File("${FilePath["ivImagepreviewoutdoor"]}").name, requestFile)
                           } else {
                               val requestFile = RequestBody.create(MultipartBody.FORM, "")
                               documentPart = MultipartBody.Part.createFormData("document", "", requestFile)
                           }
                           Log.e("@@Logoutparams", params.toString())
                           postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString())
                       } catch (e: JSONException) {
                           e.printStackTrace()
                       }


                       val apiService = WebServiceClient.getClient().create(BackEndApi::class.java)
                       // The progress dialog shown above is dismissed in both callbacks.
                       val call = apiService.SAVE_SERVICE_REQUEST_DETAILS( serviceType, description, documentPart)
                       call.enqueue(object : Callback<dataclassobject.ResultResponse> {
                           override fun onResponse(call: Call<dataclassobject.ResultResponse>, response: Response<dataclassobject.ResultResponse>) {

                               // Success needs HTTP 200, status "1" and non-empty response_data;
                               // only then does the screen move to the panel and finish. Status
                               // "1" with empty data, or status "0", only shows the message. Any
                               // other result just dismisses the dialog.
                               val statuscode = response.code()
                               val data = response.body()
                               val status = data?.status
                               message = data?.message ?: ""
                               pDialog!!.Dismiss()
                               if ("1" == status && statuscode == 200) {
                                   if (data?.response_data!!.isNotEmpty()) {
                                       Toast.makeText(this@ServiceRequestEntryActivity, message, Toast.LENGTH_LONG).show()
                                       val intent = Intent(this@ServiceRequestEntryActivity, ServiceRequestPanelActivity::class.java)

                                       startActivity(intent)
                                       finish()
                                       return
                                   } else {
                                       Toast.makeText(this@ServiceRequestEntryActivity, message, Toast.LENGTH_LONG).show()
                                   }
                               } else if ("0" == status && statuscode == 200) {
                                   Toast.makeText(this@ServiceRequestEntryActivity, message, Toast.LENGTH_LONG).show()
                               }
                           }
                           // Only logs the error and closes the dialog, so the form stays filled
                           // in for another attempt.
                           override fun onFailure(call: Call<dataclassobject.ResultResponse>, t: Throwable) {
                               Log.d("ERROR : ", " " + t)
                               pDialog!!.Dismiss()
                           }
                       })
                   }
               }
        }
    }
    /**
     * Runs once from onCreate; the lists are appended to and never cleared, so a second call would
     * repeat every entry.
     */
    private fun BindServiceType() {
        val internetIsConnected = ConnectivityUtils.isNetworkEnabled(this@ServiceRequestEntryActivity)
        if (internetIsConnected) {
            pDialog!!.Show(this@ServiceRequestEntryActivity, "")
            try {
                val params = JSONObject()
                Log.e("@@Logoutparams", params.toString())
                postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val apiService = WebServiceClient.getClient().create(BackEndApi::class.java)
            val call = apiService.SERVICETYPE_MASTER(postBody)
            call.enqueue(object : Callback<dataclassobject.ServiceTypeMasterInfo> {
                override fun onResponse(call: Call<dataclassobject.ServiceTypeMasterInfo>, response: Response<dataclassobject.ServiceTypeMasterInfo>) {

                    val statuscode = response.code()
                    val data = response.body()
                    val status = data?.status
                    message = data?.message ?: ""
                    pDialog!!.Dismiss()
                    if ("1" == status && statuscode == 200) {
                        if (data?.response_data!!.isNotEmpty()) {
                            val success_data = data.response_data[0].data
                            val success_data1 = Gson().toJson(data.response_data)
                            // Only the service_types of the first data entry of the first response
                            // item are used. Example: types (id "5", A) and (id "7", B) give the
                            // labels [placeholder, A, B] and the ids ["0", "5", "7"].
                            servicedata = data.response_data[0].data[0].service_types
                            if (servicedata!!.size > 0) {
                                serviceListString.add(getString(R.string.select_text))
                                serviceIds.add("0")
                                for (i in servicedata!!.indices) {
                                    serviceListString.add(servicedata!![i].name)
                                    serviceIds.add(servicedata!![i].id)
                                }
                                arrayAdapterService = ArrayAdapter(this@ServiceRequestEntryActivity, R.layout.simple_list_item_4, serviceListString)
                                spinnerServiceType.adapter = arrayAdapterService
                                spinnerServiceType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                                    // With the example above, picking position 2 sets
                                    // serviceTypeval to "7". Picking position 0 leaves the earlier
                                    // value in place.
                                    override fun onItemSelected(parentView: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                                        if (pos != 0) {
                                            serviceTypeval = serviceIds[pos]

                                        }
                                    }
                                    override fun onNothingSelected(parentView: AdapterView<*>?) {}
                                }

                            }else{
                                // An empty type list shows the server message, and the spinner
                                // gets no adapter.
                                Toast.makeText(this@ServiceRequestEntryActivity, message, Toast.LENGTH_LONG).show()
                            }

                        }
                    } else if ("0" == status && statuscode == 200) {
                        Toast.makeText(this@ServiceRequestEntryActivity, message, Toast.LENGTH_LONG).show()
                    }
                }
                override fun onFailure(call: Call<dataclassobject.ServiceTypeMasterInfo>, t: Throwable) {
                    Log.d("ERROR : ", " " + t)
                    pDialog!!.Dismiss()
                }
            })
        }
    }


    /**
     * The dialog items are matched by their text, so the labels in items and in the comparisons
     * must stay identical.
     */
    private  fun selectImageOption(btn: Button){
        val items = arrayOf<CharSequence>("Capture Photo", "Choose from Gallery", "Cancel")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Add Photo!")
        builder.setItems(items) { di, item ->
            if (items[item] == "Capture Photo") {
                // Open Camera
                val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // Every capture writes the same temp1.jpg in the app's external files directory,
                // replacing the previous one, through the FileProvider authority given here.
                val fileDir = getExternalFilesDir(null)
                val fullPath = fileDir!!.absolutePath
                val imagePath = File(fullPath, "temp1.jpg")
                mImageCaptureUri = FileProvider.getUriForFile(this@ServiceRequestEntryActivity, "com.cylara.nhphris.provider", imagePath)
                absolutepath = imagePath.absolutePath

                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)

                startActivityForResult(captureIntent, CAMERA_CODE)
            } else if (items[item] == "Choose from Gallery") {

                //Open Gallery
                val gallery : Intent
                // Below API 19 the picker uses ACTION_GET_CONTENT, otherwise ACTION_OPEN_DOCUMENT
                // limited to openable items; both accept any MIME type, and the result is filtered
                // by extension afterwards.
                if (Build.VERSION.SDK_INT < 19) {
                    gallery = Intent()
                    gallery.action = Intent.ACTION_GET_CONTENT
                    gallery.type = "*/*"
                    startActivityForResult(gallery, GALLERY_CODE)
                }else{
                    gallery = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    gallery.addCategory(Intent.CATEGORY_OPENABLE)
                    gallery.type = "*/*"
                    startActivityForResult(gallery, GALLERY_CODE)
                }
            } else if (items[item] == "Cancel") {
                di.dismiss()
            }
        }
        builder.show()
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The gallery branch needs RESULT_OK and a non-null Intent; the camera branch checks only
        // RESULT_OK, because its output goes to the file named beforehand.
        if (requestCode == GALLERY_CODE && resultCode == Activity.RESULT_OK && data != null){

            mImageCaptureUri = data.getData()

            println("Gallery Image URI : " + mImageCaptureUri)
            try {
                // The extension comes from the MIME type; for example, image/jpeg maps to "jpg",
                // giving ".jpg", which is then looked up in the image list first and the
                // application list second.
                extension = "."+getFileExtension(mImageCaptureUri!!)
                if (spinvalues.getImageExtension().contains(extension)){
                    try {
                        val bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageCaptureUri)
                        val bytes = ByteArrayOutputStream()
                        // Forced to 512×720 whatever the source size, so the aspect ratio is not
                        // kept.
                        val bitmapScaled = Bitmap.createScaledBitmap(bitmap, 512, 720, true)
                        bitmapScaled.compress(Bitmap.CompressFormat.JPEG, 70, bytes)
                        // SaveImage scales again to 500×700 and writes its own JPEG, and it
                        // records the path under uploadKey.
                        SaveImage(bitmapScaled)
                        if (uploadKey.equals("ivImagepreviewoutdoor")) {
                            ivImagePreview.setImageBitmap(bitmapScaled)
                        }
                    }catch (e: IOException) {
                        e.printStackTrace()
                    }
                }else if(spinvalues.getApplicationExtension().contains(extension)){
                    // The document is turned into a filesystem path and then copied; any exception
                    // from either step reaches the outer catch, which only prints it.
                    docFilePath = getPDFPath(mImageCaptureUri!!)
                    SaveFile(docFilePath)

                } else{
                    // A rejected type leaves FilePath untouched, so an earlier attachment is still
                    // the one sent.
                    Toast.makeText(this,"Unable to send image",Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        else if (requestCode == CAMERA_CODE && resultCode == Activity.RESULT_OK) {

            println("Camera Image URI : " + mImageCaptureUri)
            val file = File(absolutepath)

            // The original file is decoded for the pixels and read again for its EXIF orientation,
            // because the scaled bitmap carries no EXIF data.
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            val bitmapScaled = Bitmap.createScaledBitmap(bitmap, 512, 720, true)
            val bytes = ByteArrayOutputStream()
            bitmapScaled.compress(Bitmap.CompressFormat.JPEG, 70, bytes)

            var rotate = 0
            try {
                val exif = ExifInterface(file.absolutePath)
                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

                // Orientations other than these three, including flips, leave rotate at 0, so the
                // matrix changes nothing.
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
            // A 90 or 270 rotation swaps the sides, so the 512×720 bitmap becomes 720×512 before
            // SaveImage scales it back to 500×700.
            val rotatedBitmap = Bitmap.createBitmap(bitmapScaled,0,0,bitmapScaled.width,bitmapScaled.height,matrix,true)
            SaveImage(rotatedBitmap)
            if (uploadKey.equals("ivImagepreviewoutdoor")) {
                ivImagePreview.setImageBitmap(rotatedBitmap)
            }
        }
        else if (requestCode == CROPPING_CODE){
            try {
                val cal = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                val curdate = sdf.format(cal.time)

                val CapImage = "${getExternalFilesDir(null)!!.absolutePath.toString()}" + "/NHPHRMIS/"

                val storageDir = File(CapImage)
                if (!storageDir.exists()) {
                    val folder = File("/sdcard/NHPHRMIS/").mkdirs()
                }


            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * A MIME type with no mapped extension gives "", which matches no known extension.
     */
    private fun getFileExtension(uri: Uri): String {
        // The MIME type comes from the content resolver, not from the file name, so the result
        // depends on the type the document's provider reports.
        val cr = getContentResolver()
        val mime = MimeTypeMap.getSingleton()
        return mime.getExtensionFromMimeType(cr.getType(uri)) ?: ""
    }


    /**
     * Copies the document into <external files dir>/NHPHRMIS/ under a name built only from
     * uploadKey, so each pick for the same slot overwrites the previous copy.
     */
    @Throws(IOException::class)
    fun SaveFile(localPath: String) {
        val CapImage = "${getExternalFilesDir(null)!!.absolutePath.toString()}" + "/NHPHRMIS/"

        val storageDir = File(CapImage)
        if (!storageDir.exists()) {
            val folder = storageDir.mkdirs()
        }

        val image = File(storageDir, uploadKey+".pdf")
        val sourceFile = File(localPath)


        FileOutputStream(image.path).use { output ->
            FileInputStream(sourceFile).use { inStream: InputStream ->
                // The file is copied in 8 KiB chunks.
                val b = ByteArray(8192)
                var bytesRead: Int
                while (inStream.read(b).also { bytesRead = it } != -1) {
                    output.write(b, 0, bytesRead)
                }
            }
        }

        // The recorded path points at the copy, so the upload reads the app's own file rather than
        // the picked original.
        FilePath[uploadKey] = storageDir.toString() + "/" + uploadKey + ".pdf"
    }

    /**
     * Writes <uploadKey>.jpg under the directory from FilesavePath. The path is stored and
     * returned even if writing threw, because the put comes after the catch.
     */
    fun SaveImage(bitmap: Bitmap): String {
        val the_image = uploadKey + ".jpg"
        val root = FilesavePath("/IMAGES/")
        try {
            val rootimgfile = File(root)
            if (!rootimgfile.exists()) {
                rootimgfile.mkdirs()
            }
            val file = File(rootimgfile, the_image)
            val out = FileOutputStream(file)
            // Each saved image is scaled to 500×700 and compressed as JPEG at quality 30, whatever
            // bitmap is passed in.
            Bitmap.createScaledBitmap(bitmap, 500, 700, true).compress(Bitmap.CompressFormat.JPEG, 30, out);
            out.flush()
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        FilePath.put(uploadKey, root + the_image)
        return root + the_image
    }

    /**
     * Adds a leading slash when it is missing; for example, "IMAGES/" becomes "/IMAGES/" and is
     * appended to the fixed databases directory.
     */
    private fun FilesavePath(image_path: String): String {
        var image_path = image_path
        val data = "/data/data/com.cylara.nhphris/databases"
        if (!image_path.startsWith("/")) {
            image_path = "/$image_path"
        }
        return "$data$image_path"
    }
    /**
     * The document id is parsed as a long and appended to the public downloads URI, and then the
     * DATA column of the first row is read. A non-numeric id throws NumberFormatException, and a
     * null cursor throws NullPointerException.
     */
    fun getPDFPath(uri: Uri): String {
        val id = DocumentsContract.getDocumentId(uri)
        val contentUri = ContentUris.withAppendedId(
            Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(id)
        )
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = contentResolver.query(contentUri, projection, null, null, null)
            ?: throw NullPointerException()
        val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
        cursor.moveToFirst()
        return cursor.getString(column_index).also { cursor.close() }
    }
    /**
     * A content URI gives the DATA column of the first query row, a file URI gives the absolute
     * path only if the file exists, and any other scheme gives uri.path.
     */
    private fun getFileNameByUri(uri: Uri): String {
        var filepath: String? = ""
        if ("${uri.scheme}".compareTo("content") == 0) {
            val cr: Cursor = getContentResolver().query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.ORIENTATION), null, null, null)!!
            val moveTo = cr.moveToFirst()
            val column_index = cr.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            filepath = cr.getString(column_index)
            cr.close()
        } else if (uri.scheme!!.compareTo("file") == 0) {
            try {
                val file = File(URI("$uri"))
                if (file.exists()) {
                    filepath = file.absolutePath
                }
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }
        } else {
            filepath = uri.path
        }
        return filepath!!
    }
    /**
     * Turns on the up arrow, whose press is handled in onOptionsItemSelected.
     */
    private fun setUpToolbar(title: String) {
        mToolbar = findViewById(R.id.toolbar_personaldtl) as Toolbar
        setSupportActionBar(mToolbar)
        val ab = supportActionBar
        ab!!.title = title
        ab.setDisplayHomeAsUpEnabled(true)
    }
    /**
     * The first up press shows the confirmation dialog and consumes the event. A second press
     * within 2000 ms returns false, leaving the item unhandled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (doubleBackToExitPressedOnce) {
                    return false
                }
                this.doubleBackToExitPressedOnce = true
                open()
                Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * The transition is overridden on every press. The first press opens the dialog, and a second
     * press within 2000 ms runs the default back behaviour.
     */
    override fun onBackPressed() {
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
     * "Yes" opens the panel activity and finishes this one; "No" only closes the dialog, and the
     * form keeps its contents.
     */
    fun open() {
        val openDialog = Dialog(this)
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        openDialog.setContentView(R.layout.customeback)
        (openDialog.findViewById(R.id.txtmessage) as TextView).text = resources.getString(R.string.customeback)

        val no = openDialog.findViewById(R.id.btn_no) as Button
        val yes = openDialog.findViewById(R.id.btn_yes) as Button
        no.setOnClickListener { openDialog.dismiss() }
        yes.setOnClickListener {
            openDialog.dismiss()

            val intent = Intent(this@ServiceRequestEntryActivity, ServiceRequestPanelActivity::class.java)
            startActivity(intent)
            finish()
        }
        openDialog.show()
    }
}
