package com.cylara.nhphris

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.widget.Button
import android.widget.EditText

import com.google.firebase.provider.FirebaseInitProvider

import hrmis.stub.HrmisStubServer

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.io.File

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

    /** Opens the login screen as the launcher would: Firebase's provider first, a clean app folder. */
    fun openLogin(): LoginActivity {
        server
        File("/data/data/com.cylara.nhphris/databases").deleteRecursively()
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
        idleUntil { shadowOf(login).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /** Starts the screen that [intent] names, as the system would. */
    fun <T : Activity> start(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
