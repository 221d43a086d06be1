/*
 * Drives the help desk screen under Robolectric against the stubbed server. Each case logs in,
 * fires the dashboard's help menu item and launches the intent it records, then waits until both
 * the issue-type spinner and the topic list have items. Taps, spinner picks and activity results
 * are fed in on the main looper. The cases then read back toasts, field errors, list rows, the
 * record the server stored and the cache table. Each helper idles the main looper, or waits on the
 * HTTP dispatcher, before the next step reads the screen, so a case's steps must run in the order
 * written.
 */
package com.cylara.nhphris.helpdesk

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import com.google.android.material.navigation.NavigationView
import com.cylara.nhphris.HelpDeskActivity
import com.cylara.nhphris.R
import com.cylara.nhphris.TestSupport
import com.cylara.nhphris.database.InitializeDatabase
import com.cylara.nhphris.network.WebServiceClient

import okhttp3.OkHttpClient

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class HelpDeskTest {
    /** Logs Kavita in and opens the help desk from the dashboard's menu, its lists loaded. */
    private fun open(): HelpDeskActivity {
        val dashboard = TestSupport.start<Activity>(TestSupport.login("HR1001", "Kavita@123"))
        // The menu item is fired directly, so the drawer never has to open; Robolectric records
        // the intent the dashboard starts rather than launching it.
        dashboard.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_help, 0)
        // The recorded intent is launched here as a real activity, since the dashboard's start
        // only recorded it.
        val help = TestSupport.start<HelpDeskActivity>(shadowOf(dashboard).nextStartedActivity)
        // Both lists are awaited because later steps read both. select() fails with
        // NoSuchElementException if the wanted item is not yet in the spinner.
        TestSupport.idleUntil { help.spinnerIssueType.count > 0 && help.topicRecyclerAdapter.itemCount > 0 }
        return help
    }

    /** Runs the main looper until no call to the server is under way and its reply has been handled. */
    private fun idleUntilAnswered() {
        // OkHttp's dispatcher counts calls still running on its own threads. Reading it from the
        // client that WebServiceClient.getClient() returns waits on calls made through that
        // client.
        val calls = (WebServiceClient.getClient().callFactory() as OkHttpClient).dispatcher()
        TestSupport.idleUntil { calls.runningCallsCount() == 0 }
        // A finished call only queues its reply handler on the main looper. One more idle runs
        // that handler, so the caller sees the reply applied.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Selects [item] as a tap in the drop-down would (the spinner lays out, then tells its listener). */
    private fun select(spinner: Spinner, item: String) {
        // The index is the first position whose item equals [item], and first throws if none
        // matches, so a missing item fails the case instead of selecting nothing. Passing false
        // skips the animation, and the idle lets the pending layout deliver onItemSelected.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == item }, false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Clicks Save and returns the newest toast. If this click showed no toast, the text of an
     * earlier one comes back unchanged.
     */
    private fun save(help: HelpDeskActivity): String? {
        help.findViewById<Button>(R.id.btnSave).performClick()
        return ShadowToast.getTextOfLatestToast()
    }

    /** The list's rows as "number | application | issue | status". */
    private fun rows(help: HelpDeskActivity) = TestSupport.rows(help.findViewById(R.id.helpdesk_recyclerview)).map { row ->
        listOf(R.id.tv_application_no, R.id.tv_application, R.id.tv_issuetype, R.id.tv_status).joinToString(" | ") { row.findViewById<TextView>(it).text }
    }

    @Test
    fun sendsAHelpRequestWithAPhotoAndListsIt() {
        val help = open()
        assertEquals(listOf("Application No.-HD/2024/0091 | HRMIS Web Portal | Data Correction | Closed"), rows(help))

        assertEquals("Please select Application.", save(help))
        // The web portal keeps the application-type row hidden, while the mobile app shows it and
        // makes its spinner required.
        select(help.spinnerApplication, "HRMIS Web Portal")
        assertEquals(View.GONE, help.lv_applicationtype.visibility)
        select(help.spinnerApplication, "HRMIS Mobile App")
        assertEquals(View.VISIBLE, help.lv_applicationtype.visibility)
        assertEquals("Please select Application type.", save(help))
        select(help.spinnerApplicationType, "Android")
        assertEquals("Please select Issue type.", save(help))
        select(help.spinnerIssueType, "Login Problem")
        // The toast is ignored here because the missing description is flagged on the EditText,
        // not in a toast.
        save(help)
        assertEquals(help.getString(R.string.field_required), help.ed_description.error)
        help.ed_description.setText("The OTP never arrives")

        help.findViewById<Button>(R.id.btnUpload).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0) // Capture Photo
        // The test writes the capture itself, an 8×8 JPEG named temp1.jpg in the app's external
        // files dir. It then returns RESULT_OK with null data, so the screen has to take the image
        // from that file.
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", File(help.getExternalFilesDir(null), "temp1.jpg"))
        shadowOf(help).receiveResult(shadowOf(help).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)

        // Save is clicked directly rather than through save(), because the success toast only
        // appears once the server has replied.
        help.findViewById<Button>(R.id.btnSave).performClick()
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast().startsWith("Help request") }
        // The server assigns the request number, so it is read from the toast and then looked for
        // in the list rather than written into the test.
        val number = Regex("HD/\\d+/\\d+").find(ShadowToast.getTextOfLatestToast())!!.value
        // Waits for the list refresh after the submit; the new pending request comes first, above
        // the seeded one.
        TestSupport.idleUntil { rows(help).first().contains(number) }
        assertEquals(listOf("Application No.-$number | HRMIS Mobile App | Login Problem | Pending",
            "Application No.-HD/2024/0091 | HRMIS Web Portal | Data Correction | Closed"), rows(help))
        // Element 0 of the stored list holds the new request. Its one document is kept under the
        // field ivComplaintdocument with a .jpg name, next to the chosen application type.
        val stored = TestSupport.stored("get_help_request_list")[0].asJsonObject
        assertEquals("Android document ivComplaintdocument.jpg", stored["application_type"].asString + " " +
            stored["documents"].asJsonArray[0].asJsonObject.let { it["field"].asString + " " + it["file_name"].asString })
        // both refreshes kept the list in one cache row, and the second left no progress dialog up
        assertEquals(1, InitializeDatabase.getDB(help).CachedataDao().getAllCacheType("helpdesk").size)
        assertFalse(help.pDialog!!.m_Dialog!!.isShowing)
    }

    @Test
    fun aServerErrorEndsTheWaitWithoutACrash() {
        val help = open()
        select(help.spinnerApplication, "HRMIS Web Portal")
        select(help.spinnerIssueType, "Login Problem")
        help.ed_description.setText("The OTP never arrives")
        TestSupport.withServerFailure {
            help.findViewById<Button>(R.id.btnSave).performClick()
            TestSupport.idleUntilDismissed(help.pDialog)
            // setup() runs create, start and resume. idleUntilAnswered then waits until the new
            // screen's load calls have failed and their handlers have run.
            val again = Robolectric.buildActivity(HelpDeskActivity::class.java).setup().get()
            idleUntilAnswered()
            assertEquals(0, again.spinnerIssueType.count)
        }
    }

    @Test
    fun aDocumentItCannotReadAttachesNothingAndAnEmptyPdfIsCopied() {
        val help = open()
        TestSupport.pickFromLocalStorage(help, R.id.btnUpload, "primary:Download/order.pdf")
        TestSupport.attach(help, R.id.btnUpload, "application/x-unknown", "notes.bin", byteArrayOf(1))
        assertEquals("Unable to send image", ShadowToast.getTextOfLatestToast())
        assertTrue(help.FilePath.isEmpty())
        TestSupport.attach(help, R.id.btnUpload, "application/pdf", "empty.pdf", ByteArray(0))
        assertEquals(0L, File(help.FilePath["ivComplaintdocument"].toString()).length())
    }
}
