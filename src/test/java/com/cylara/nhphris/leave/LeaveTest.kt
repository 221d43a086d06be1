/*
 * Exercises the leave panel, the request form and the application list against the stubbed server.
 * The panel is reached from the dashboard tile, the form from the panel's "Request Leave" entry.
 * Sending a form finishes it, and the panel intent it starts is launched as a new instance. Cases
 * check the balance rows and chart, form validation, half-day duration, attachments in numbered
 * slots, the record the server kept, list order and status colours, failure handling, and an
 * attachment that survives recreation.
 */
package com.cylara.nhphris.leave

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.Activity.Panel.LeavePanelActivity
import com.cylara.nhphris.Activity.SubPanel.LeaveEntryActivity
import com.cylara.nhphris.Activity.SubPanel.LeaveViewActivity
import com.cylara.nhphris.R
import com.cylara.nhphris.TestSupport
import com.github.mikephil.charting.charts.PieChart

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

import pl.bclogic.pulsator4droid.library.PulsatorLayout

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.LocalDate
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class LeaveTest {
    /**
     * Dates are picked in March of the current year, so the stored dates and the list read the
     * same whenever the suite runs.
     */
    private val year = LocalDate.now().year

    /**
     * Joins the texts of the given TextViews with " | ", in the order of [ids].
     */
    private fun text(row: View, vararg ids: Int) = ids.joinToString(" | ") { row.findViewById<TextView>(it).text }

    /** The leave panel, reached through the dashboard's tile. */
    private fun panel(user: String, password: String): LeavePanelActivity {
        val dashboard = TestSupport.start<Activity>(TestSupport.login(user, password))
        return TestSupport.open(dashboard, dashboard.getString(R.string.manage_leaves))
    }

    /** The request form opened from Kavita's panel, once its leave types and locations are in. */
    private fun form(): LeaveEntryActivity {
        val form = TestSupport.open<LeaveEntryActivity>(panel("HR1001", "Kavita@123"), "Request Leave")
        // Waits on the location spinner, which the form fills from the server, before a case reads
        // or selects on the form.
        TestSupport.idleUntil { form.spinnerLocation.count > 0 }
        return form
    }

    /** Fills the form from [type] on to [reason], saves it and returns the panel it goes back to. */
    private fun send(form: LeaveEntryActivity, type: String, from: Int, to: Int, reason: String): LeavePanelActivity {
        TestSupport.select(form.spinnerLeavetype, type)
        TestSupport.pickDate(form.ed_fromdate, year, 3, from)
        TestSupport.pickDate(form.ed_todate, year, 3, to)
        TestSupport.select(form.spinnerLocation, "Outside Station")
        form.ed_Reason.setText(reason)
        form.findViewById<View>(R.id.btnSave).performClick()
        // The form finishes only after the server's reply, so the wait is on isFinishing. The
        // panel intent it then starts is launched here as a fresh panel.
        TestSupport.idleUntil { form.isFinishing }
        return TestSupport.start(shadowOf(form).nextStartedActivity)
    }

    @Test
    fun thePanelShowsTheBalancesAndOpensTheFormAndTheList() {
        val panel = panel("HR2002", "Arjun@456")
        val balances = panel.findViewById<RecyclerView>(R.id.balance_recyclerview)
        TestSupport.idleUntil { balances.adapter!!.itemCount > 0 }
        assertEquals(listOf("CL | 12 | 2 | 10", "ML | 10 | 1 | 9"), TestSupport.rows(balances)
            .map { text(it, R.id.tv_type, R.id.tv_tot_eligible, R.id.tv_tot_availed, R.id.tv_tot_balance) })
        val chart = panel.findViewById<PieChart>(R.id.chartTotal)
        assertEquals(listOf("Taken", "Left"), chart.data!!.dataSet.entries.map { it.label })
        assertTrue(chart.isShown && panel.findViewById<PulsatorLayout>(R.id.pulsator).isShown)

        // Clicks each topic row and records, in row order, the class of the activity it asked to
        // start.
        val opened = TestSupport.rows(panel.findViewById(R.id.topic_recyclerview)).map {
            it.findViewById<View>(R.id.lv_topicmain).performClick()
            shadowOf(panel).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(LeaveEntryActivity::class.java.name, LeaveViewActivity::class.java.name), opened)
    }

    @Test
    fun sendsARequestWithAHalfDayAndTwoDocuments() {
        val form = form()
        assertEquals(listOf("Select", "Casual Leave", "Earned Leave", "Medical Leave"),
            (0 until form.spinnerLeavetype.count).map { form.spinnerLeavetype.getItemAtPosition(it) })
        form.findViewById<View>(R.id.btnSave).performClick()
        assertEquals("Please select leave type.", ShadowToast.getTextOfLatestToast())
        TestSupport.select(form.spinnerLeavetype, "Earned Leave")
        form.findViewById<View>(R.id.btnSave).performClick()
        assertEquals(form.getString(R.string.field_required), form.ed_fromdate.error)

        // Ticking the from-date half day makes the 10th to 12th span count as 2.5 days instead of
        // 3.
        form.findViewById<View>(R.id.checkbox_from_halfday).performClick()
        // An 8×8 PNG encoded in memory goes to slot 1 and a minimal PDF to slot 3, while slot 2
        // stays empty. The stored documents therefore name only document1 and document3.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        TestSupport.attach(form, R.id.btnUpload1, "image/png", "scan.png", png)
        TestSupport.attach(form, R.id.btnUpload3, "application/pdf", "note.pdf", "%PDF-1.4\n%%EOF\n".toByteArray())
        // send() selects Earned Leave again and picks the dates; the half-day box ticked above
        // stays set.
        send(form, "Earned Leave", 10, 12, "Family function")
        assertTrue(ShadowToast.getTextOfLatestToast().matches(Regex("Leave application LV/\\d+/\\d+ submitted.")))

        val sent = TestSupport.stored("get_leave_applications")[0].asJsonObject
        assertEquals("10-03-$year to 12-03-$year: 2.5 Earned Leave", "${sent["from_date"].asString} to ${sent["to_date"].asString}: " +
            "${sent["duration"].asString} ${sent["leave_type"].asString}")
        assertEquals(listOf("document1 iv_imagepreview1.jpg", "document3 iv_imagepreview3.pdf"),
            sent["documents"].asJsonArray.map { it.asJsonObject.let { d -> d["field"].asString + " " + d["file_name"].asString } })
    }

    @Test
    fun theListShowsTheNewApplicationAmongTheEarlierOnesColouredByStatus() {
        val panel = send(form(), "Casual Leave", 2, 3, "Medical check-up")
        val number = Regex("LV/\\d+/\\d+").find(ShadowToast.getTextOfLatestToast())!!.value
        val list = TestSupport.open<LeaveViewActivity>(panel, "View Leaves")
        // More than one row means the new application has joined the seeded one.
        TestSupport.idleUntil { list.topicRecyclerAdapter.itemCount > 1 }
        val rows = TestSupport.rows(list.findViewById(R.id.topic_recyclerview))
        val ids = intArrayOf(R.id.tv_applicationno, R.id.tv_leave_type, R.id.tv_duration, R.id.tv_status)
        assertEquals("Application No:$number | Casual Leave | 2 | Pending", text(rows.first(), *ids))
        assertEquals("Application No:LV/2024/0417 | Earned Leave | 5 | Approved", text(rows.last(), *ids))
        val colour = { row: View -> (row.findViewById<View>(R.id.tv_status).background as ColorDrawable).color }
        assertEquals(list.getColor(R.color.cancel_color), colour(rows.first()))
        assertEquals(list.getColor(R.color.complete_color), colour(rows.last()))
    }

    @Test
    fun aServerErrorEndsTheWaitOnTheList() {
        val panel = panel("HR2002", "Arjun@456")
        TestSupport.withServerFailure {
            val list = TestSupport.open<LeaveViewActivity>(panel, "View Leaves")
            TestSupport.idleUntilDismissed(list.pDialog)
            assertEquals(0, list.topicRecyclerAdapter.itemCount)
        }
    }

    @Test
    fun aDocumentFromLocalStorageOrOfAnUnknownTypeAttachesNothingAndAnEmptyOneIsCopied() {
        val form = form()
        TestSupport.pickFromLocalStorage(form, R.id.btnUpload1, "primary:Download/note.pdf")
        TestSupport.pickFromLocalStorage(form, R.id.btnUpload1, "primary:Download/note.msg")
        assertEquals("Unable to send image", ShadowToast.getTextOfLatestToast())
        TestSupport.attach(form, R.id.btnUpload3, "application/pdf", "empty.pdf", ByteArray(0))
        assertEquals(setOf("iv_imagepreview3"), form.FilePath.keys)
        assertEquals(0L, File(form.FilePath["iv_imagepreview3"].toString()).length())
    }

    @Test
    fun aPhotoTakenWhileTheFormIsRecreatedLandsInItsSlot() {
        val panel = panel("HR1001", "Kavita@123")
        TestSupport.rows(panel.findViewById(R.id.topic_recyclerview))[0].findViewById<View>(R.id.lv_topicmain).performClick()
        // The form is built through a controller so it can be recreated. The panel's recorded
        // intent is passed so the form gets the same extras.
        val screen = Robolectric.buildActivity(LeaveEntryActivity::class.java, shadowOf(panel).nextStartedActivity).setup()
        TestSupport.idleUntil { screen.get().spinnerLocation.count > 0 }
        screen.get().findViewById<View>(R.id.btnUpload2).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0) // Capture Photo
        // The camera intent is taken before recreation, because the new instance has started
        // nothing itself.
        val camera = shadowOf(screen.get()).nextStartedActivityForResult.intent
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", File(screen.get().getExternalFilesDir(null), "temp1.jpg"))
        // The recreated instance receives the result. It must still put the photo under
        // iv_imagepreview2, the slot of the button pressed before recreation.
        screen.recreate()
        shadowOf(screen.get()).receiveResult(camera, Activity.RESULT_OK, null)
        assertEquals(setOf("iv_imagepreview2"), screen.get().FilePath.keys)
    }
}
