/*
 * Robolectric start-up check: the launcher entry is FirstScreenActivity, which after its delay
 * starts SplashActivity, which passes on to LoginActivity with its email field and sign-in button.
 */
package com.cylara.nhphris

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherOpensSplashThenTheLoginForm() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0)
        // single() fails the test if no activity, or more than one, claims the launcher category.
        assertEquals(FirstScreenActivity::class.java.name, launcher.single().activityInfo.name)

        val first = Robolectric.buildActivity(FirstScreenActivity::class.java).setup().get()
        // Four seconds of main-looper time lets FirstScreenActivity's delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000))
        val splashIntent = shadowOf(first).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, splashIntent.component!!.className)

        // Splash finishes at once, so only the Intent it starts is checked.
        val splash = TestSupport.start<SplashActivity>(splashIntent)
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)

        // A fresh login screen is built here instead of reusing the Intent recorded from splash.
        val login = TestSupport.openLogin()
        assertNotNull(login.findViewById<EditText>(R.id.ed_email))
        assertNotNull(login.findViewById<Button>(R.id.email_sign_in_button))
    }
}
