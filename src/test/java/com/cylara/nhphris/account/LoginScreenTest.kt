/*
 * Robolectric tests for the login screen: signing in, failed sign-ins, the forgot-password and
 * mobile-verification dialogs, and the manual download. They drive the screen through its views
 * and use TestSupport.idleUntil to wait for the effect of a reply, such as a new toast, a button
 * becoming visible or a dialog closing. OTPs are read back from the shared TestSupport.server.
 * Because that server is shared, the reset test puts the seeded password back in finally. started
 * skips the permission request the screen launches first, so only a real change of screen counts.
 */
package com.cylara.nhphris.account

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.cylara.nhphris.LoginActivity
import com.cylara.nhphris.NavagationDashboardActivity
import com.cylara.nhphris.R
import com.cylara.nhphris.TestSupport
import com.cylara.nhphris.database.InitializeDatabase

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import java.io.File

@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    /**
     * Shared server; it is also queried for the last OTP it issued to a mobile number.
     */
    private val server = TestSupport.server

    /** The screen [activity] started, past the permission request the login screen starts first. */
    private fun started(activity: Activity) =
        generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component != null }?.component?.className

    /** Signs in on a fresh login screen and returns the toast the reply left. */
    private fun failedLogin(user: String, password: String): String? {
        val login = TestSupport.openLogin()
        login.findViewById<EditText>(R.id.ed_email).setText(user)
        login.findViewById<EditText>(R.id.ed_passwordnew).setText(password)
        // The current toast is kept so the wait below can tell when the reply has left a new one,
        // even one with the same text.
        val before = ShadowToast.getLatestToast()
        login.findViewById<Button>(R.id.email_sign_in_button).performClick()
        TestSupport.idleUntil { ShadowToast.getLatestToast() !== before }
        // A failed login must not leave the login screen.
        assertNull(started(login))
        return ShadowToast.getTextOfLatestToast()
    }

    /** Forgot password for HR2002: username and mobile, then the SMS OTP and [newPassword]. */
    private fun resetPassword(newPassword: String) {
        val login = TestSupport.openLogin()
        login.findViewById<TextView>(R.id.tv_forgetpassword).performClick()
        // The verify button sends the username and mobile; the save button becomes visible only
        // after that reply.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<EditText>(R.id.ed_userid).setText("HR2002")
        dialog.findViewById<EditText>(R.id.ed_mobile_no).setText("7018002002")
        dialog.findViewById<Button>(R.id.btn_verify).performClick()
        val save = dialog.findViewById<Button>(R.id.btn_save)
        TestSupport.idleUntil { save.visibility == View.VISIBLE }
        // The OTP is the one the server issued for this mobile, the same number the verify step
        // sent.
        dialog.findViewById<EditText>(R.id.ed_otp).setText(server.lastOtp("7018002002"))
        dialog.findViewById<EditText>(R.id.ed_newpassword).setText(newPassword)
        save.performClick()
        // The dialog closing marks the reset reply as handled.
        TestSupport.idleUntil { !dialog.isShowing }
        assertEquals("Password reset successfully. Please log in with your new password.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun logsInCachesTheEmployeeAndLogsInAgainWithTheSavedCredentials() {
        // login returns the intent the screen started, and it must name the dashboard.
        val next = TestSupport.login("HR1001", "Kavita@123")
        assertEquals(NavagationDashboardActivity::class.java.name, next.component!!.className)
        val app = RuntimeEnvironment.getApplication()
        // The employee reply is cached as one row of type employeedata; single fails on zero rows
        // or on duplicates.
        val cached = InitializeDatabase.getDB(app).CachedataDao().getAllCacheType("employeedata").single().data
        assertTrue(cached, cached.contains("\"employee_name\":\"Kavita Thakur\""))
        val prefs = app.getSharedPreferences("NhpInfo", 0)
        assertEquals("9816001001", prefs.getString("MobileNo", null))
        assertEquals("Regular", prefs.getString("service_category", null))

        // the saved username fills the form; the password, kept only as a hash, is typed and opens the dashboard without a reply
        assertFalse(prefs.getString("Password", null)!!.contains("Kavita"))
        // setup runs a second login screen through its full lifecycle, which fills in the saved
        // username.
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals("HR1001", again.findViewById<EditText>(R.id.ed_email).text.toString())
        assertEquals("", again.findViewById<EditText>(R.id.ed_passwordnew).text.toString())
        again.findViewById<EditText>(R.id.ed_passwordnew).setText("Kavita@123")
        again.findViewById<Button>(R.id.email_sign_in_button).performClick()
        assertEquals(NavagationDashboardActivity::class.java.name, started(again))
    }

    @Test
    fun aServerErrorOrALostConnectionEndsTheWaitOnTheLoginScreen() {
        // Each failure value runs on a fresh login screen.
        for (failure in listOf(500, -1)) TestSupport.withServerFailure(failure) {
            val login = TestSupport.openLogin()
            login.findViewById<EditText>(R.id.ed_email).setText("HR1001")
            login.findViewById<EditText>(R.id.ed_passwordnew).setText("Kavita@123")
            login.findViewById<Button>(R.id.email_sign_in_button).performClick()
            // The progress dialog must close when the call fails rather than stay open.
            TestSupport.idleUntilDismissed(login.pDialog)
            assertNull(started(login))
        }
    }

    @Test
    fun refusesAnEmptyFieldAndShowsTheServersMessageForAWrongPassword() {
        val login = TestSupport.openLogin()
        val user = login.findViewById<EditText>(R.id.ed_email)
        val password = login.findViewById<EditText>(R.id.ed_passwordnew)
        val signIn = login.findViewById<Button>(R.id.email_sign_in_button)
        password.setText("Kavita@123")
        // With the username empty, the error is set on the username field and nothing is sent.
        signIn.performClick()
        assertEquals(login.getString(R.string.field_required), user.error)
        user.setText("HR1001")
        password.setText("")
        signIn.performClick()
        // Once the username is filled, the empty password is caught next.
        assertEquals(login.getString(R.string.field_required), password.error)
        assertNull(ShadowDialog.getLatestDialog()) // no progress dialog: nothing was sent

        // The wrong password does reach the server, and the server's message is shown as the
        // toast.
        assertEquals("Invalid username or password.", failedLogin("HR1001", "Kavita@124"))
    }

    @Test
    fun verifiesAMobileNumberWithItsOtp() {
        val login = TestSupport.openLogin()
        login.findViewById<TextView>(R.id.tv_verify_mobile).performClick()
        val popup = ShadowAlertDialog.getLatestAlertDialog()
        val mobile = popup.findViewById<EditText>(R.id.registerd_mob_Et)
        val getOtp = popup.findViewById<Button>(R.id.get_otp_btn)
        val submit = popup.findViewById<Button>(R.id.btn_submit)
        // Nine digits are refused locally; lastOtp returning null shows that no OTP was issued.
        mobile.setText("981600100")
        getOtp.performClick()
        assertEquals("Please enter valid mobile number.", ShadowToast.getTextOfLatestToast())
        assertNull(server.lastOtp("981600100"))

        mobile.setText("9816001001")
        getOtp.performClick()
        // The submit button appears once the OTP reply arrives.
        TestSupport.idleUntil { submit.visibility == View.VISIBLE }
        popup.findViewById<EditText>(R.id.otp_Et).setText(server.lastOtp("9816001001"))
        submit.performClick()
        // The credentials message comes in a new AlertDialog, so the wait is for the latest dialog
        // to change.
        TestSupport.idleUntil { ShadowAlertDialog.getLatestAlertDialog() !== popup }
        assertEquals("Your login credentials have been sent to your registered mobile number.",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        assertFalse(popup.isShowing)
    }

    @Test
    fun resetsAForgottenPasswordWithTheSmsOtp() {
        resetPassword("Arjun\\n789") // a backslash and an n are two characters of the password
        // The try block checks the new password; finally restores the seeded one even if an
        // assertion fails.
        try {
            // The old password no longer works.
            assertEquals("Invalid username or password.", failedLogin("HR2002", "Arjun@456"))
            TestSupport.login("HR2002", "Arjun\\n789")
        } finally {
            resetPassword("Arjun@456") // as seeded, for the other tests
        }
    }

    @Test
    fun downloadsTheUserManualAndSaysWhere() {
        val login = TestSupport.openLogin()
        // Any file left by an earlier run is deleted, so the checks below pass only for a fresh
        // download.
        val file = File(login.getExternalFilesDir(null), "HRMIS_User_Manual.pdf").apply { delete() }
        login.findViewById<TextView>(R.id.tv_downloaduser_manual).performClick()
        // Waits for the first toast; the test counts on no other toast appearing before the
        // download's.
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Downloaded to " + file.absolutePath, ShadowToast.getTextOfLatestToast())
        // The saved bytes must begin with the PDF header.
        assertTrue(file.readText().startsWith("%PDF"))
    }
}
