package com.cylara.nhphris

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.DocumentsContract
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.google.gson.JsonParser

import com.google.firebase.provider.FirebaseInitProvider

import com.cylara.nhphris.progress.Progressbar

import hrmis.stub.HrmisStubServer

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * The HRMIS stand-in, started once for the test run, and the app pointed at it through the
 * settings WebServiceClient and LoginActivity read.
 */
object TestSupport {
    val server: HrmisStubServer by lazy {
        HrmisStubServer().start().also {
            System.setProperty("hrmis.base.url", it.baseUrl)
            System.setProperty("hrmis.manual.url", it.manualUrl)
        }
    }

    /** Runs the main looper until [done] holds, as the device would while a reply is on its way. */
    fun idleUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting on the main looper" }
            Thread.sleep(20)
        }
    }

    /** Runs [action] while the stand-in fails every call with [failure]: an HTTP status, or -1 for a dropped connection. */
    fun withServerFailure(failure: Int = 500, action: () -> Unit) {
        server.failure = failure
        try {
            action()
        } finally {
            server.failure = 0
        }
    }

    /** Runs the main looper until [progress]'s dialog has closed. */
    fun idleUntilDismissed(progress: Progressbar?) = idleUntil { !progress!!.m_Dialog!!.isShowing }

    /** Opens the login screen as the launcher would: Firebase's provider first, a clean app folder. */
    fun openLogin(): LoginActivity {
        server
        File("/data/data/com.cylara.nhphris/databases").deleteRecursively()
        // a new process: FileProvider's static cache would still hold an earlier test's app folder (a camera pick fails)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // a device always has an ANDROID_ID; Robolectric's settings start without one
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.cylara.nhphris.firebaseinitprovider")
        return Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    /** Logs in through the login screen and returns the Intent of the screen it opens. */
    fun login(user: String, password: String): Intent {
        val login = openLogin()
        login.findViewById<EditText>(R.id.ed_email).setText(user)
        login.findViewById<EditText>(R.id.ed_passwordnew).setText(password)
        login.findViewById<Button>(R.id.email_sign_in_button).performClick()
        var next: Intent? = null
        // skips the permission request the login screen starts first (it names no component)
        idleUntil { generateSequence { shadowOf(login).nextStartedActivity }.firstOrNull { it.component != null }?.also { next = it } != null }
        return next!!
    }

    /** Starts the screen that [intent] names, as the system would. */
    fun <T : Activity> start(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The rows a list shows once laid out on a phone-sized screen. */
    fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** Taps the row titled [title] of a dashboard's or panel's topic list and starts the screen it opens. */
    fun <T : Activity> open(screen: Activity, title: String): T {
        rows(screen.findViewById(R.id.topic_recyclerview)).first { it.findViewById<TextView>(R.id.tv_title).text == title }
            .findViewById<View>(R.id.lv_topicmain).performClick()
        return start(shadowOf(screen).nextStartedActivity)
    }

    /** Clicks a date field and sets [day] ([month] 1-12) on the date picker it shows. */
    fun pickDate(field: View, year: Int, month: Int, day: Int) {
        field.performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(year, month - 1, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle() // the dialog posts the button's click
    }

    fun select(spinner: Spinner, item: String) {
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == item })
        idleUntil { spinner.selectedItem == item }
    }

    /** Attaches a file through [button]'s "Add Photo!" dialog and the document picker. */
    fun attach(screen: Activity, button: Int, type: String, name: String, bytes: ByteArray) {
        screen.findViewById<View>(button).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1) // Choose from Gallery
        PickedFileProvider.pick(screen, type, PickedFileProvider.file(name, bytes))
    }

    /** Answers [button]'s "Add Photo!" dialog and document pick with the local storage document [id]. */
    fun pickFromLocalStorage(screen: Activity, button: Int, id: String) {
        val authority = "com.android.externalstorage.documents"
        Robolectric.setupContentProvider(LocalDocuments::class.java, authority)
        screen.findViewById<View>(button).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1) // Choose from Gallery
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(DocumentsContract.buildDocumentUri(authority, id)))
    }

    /** The records the stand-in keeps for the logged-in user, read through its list [path]. */
    fun stored(path: String): JsonArray {
        val token = RuntimeEnvironment.getApplication().getSharedPreferences("NhpInfo", 0).getString("token", "")
        val http = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.outputStream.use { it.write("{\"token\":\"$token\"}".toByteArray()) }
        val reply = JsonParser.parseString(http.inputStream.reader().readText()).asJsonObject
        return reply["response_data"].asJsonArray[0].asJsonObject["data"].asJsonArray
    }
}
