/*
 * Tests the out-door duty and service request forms and lists for the HR1001 user against the
 * stubbed server. Each form is opened from its panel, filled, given an attachment and saved.
 * save() waits for the form to finish and starts the panel intent it recorded. The cases then read
 * the success toast, the list rows and the documents the server stored. Further cases cover a
 * failing server on each screen, rejected file picks and copying an empty PDF.
 */
package com.cylara.nhphris.requests

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import com.cylara.nhphris.Activity.Panel.OutDoorDutiesPanelActivity
import com.cylara.nhphris.Activity.Panel.ServiceRequestPanelActivity
import com.cylara.nhphris.Activity.SubPanel.OutDoorEntryActivity
import com.cylara.nhphris.Activity.SubPanel.OutDoorViewActivity
import com.cylara.nhphris.Activity.SubPanel.ServiceRequestEntryActivity
import com.cylara.nhphris.Activity.SubPanel.ServiceRequestViewActivity
import com.cylara.nhphris.PickedFileProvider
import com.cylara.nhphris.R
import com.cylara.nhphris.TestSupport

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
import java.time.LocalDate
import javax.imageio.ImageIO
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class RequestsTest {
    /**
     * Joins the texts of the listed TextViews with " | ", in the order given.
     */
    private fun text(row: View, vararg ids: Int) = ids.joinToString(" | ") { row.findViewById<TextView>(it).text }

    /**
     * Lists the documents of the stored record at index 0 as "field file_name", e.g. "document
     * ivImagepreviewoutdoor.jpg".
     */
    private fun documents(path: String) = TestSupport.stored(path)[0].asJsonObject["documents"].asJsonArray
        .map { it.asJsonObject.let { d -> d["field"].asString + " " + d["file_name"].asString } }

    /** Kavita's panel behind the dashboard tile [tile]. */
    private fun <T : Activity> panel(tile: Int): T {
        val dashboard = TestSupport.start<Activity>(TestSupport.login("HR1001", "Kavita@123"))
        return TestSupport.open(dashboard, dashboard.getString(tile))
    }

    /** Saves [form] and returns the panel it goes back to once the reply is in. */
    private fun <T : Activity> save(form: Activity): T {
        form.findViewById<View>(R.id.btnSave).performClick()
        TestSupport.idleUntil { form.isFinishing }
        return TestSupport.start(shadowOf(form).nextStartedActivity)
    }

    /** Fills the out-door duty form with dates [days] from today and [reason]. */
    private fun fillOutDoor(form: OutDoorEntryActivity, days: Long, reason: String) {
        // Dates are counted from today, e.g. 10 days gives from = today + 10 and to = today + 11,
        // so the request is never in the past. Year, month and day are read from each date, so a
        // span across a month or year end still picks valid values.
        val from = LocalDate.now().plusDays(days)
        TestSupport.pickDate(form.findViewById(R.id.ed_from_date), from.year, from.monthValue, from.dayOfMonth)
        TestSupport.pickDate(form.findViewById(R.id.ed_to_date), from.plusDays(1).year, from.plusDays(1).monthValue, from.plusDays(1).dayOfMonth)
        form.findViewById<EditText>(R.id.ed_reason).setText(reason)
    }

    /** The service request form from the panel, once its service types are in. */
    private fun serviceForm(): ServiceRequestEntryActivity {
        val form = TestSupport.open<ServiceRequestEntryActivity>(panel(R.string.service_requests), "Apply for a Service")
        // Waits on the service-type spinner, which the form loads from the server.
        TestSupport.idleUntil { form.findViewById<Spinner>(R.id.spinnerServiceType).count > 0 }
        return form
    }


    @Test
    fun sendsAnOutDoorDutyWithAPhotoFromTheCamera() {
        val form = TestSupport.open<OutDoorEntryActivity>(panel(R.string.manage_out_duties), "Request Out-door Duty")
        // Save with nothing filled flags the from-date field first.
        form.findViewById<View>(R.id.btnSave).performClick()
        assertEquals(form.getString(R.string.field_required), form.findViewById<EditText>(R.id.ed_from_date).error)
        fillOutDoor(form, 10, "Block health camp")

        form.findViewById<View>(R.id.btnUpload).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0) // Capture Photo
        // The capture is written as temp1.jpg in the external files dir before the camera result,
        // which carries no data, is returned.
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", File(form.getExternalFilesDir(null), "temp1.jpg"))
        shadowOf(form).receiveResult(shadowOf(form).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)

        assertTrue(save<Activity>(form) is OutDoorDutiesPanelActivity)
        assertTrue(ShadowToast.getTextOfLatestToast().matches(Regex("Out-door duty request OD/\\d+/\\d+ submitted.")))
        // The camera photo is stored under the field "document" with the name
        // ivImagepreviewoutdoor.jpg.
        assertEquals(listOf("document ivImagepreviewoutdoor.jpg"), documents("get_outdoor_duty_requests"))
    }

    @Test
    fun theOutDoorListShowsTheNewRequestAmongTheEarlierOnes() {
        val form = TestSupport.open<OutDoorEntryActivity>(panel(R.string.manage_out_duties), "Request Out-door Duty")
        fillOutDoor(form, 20, "Cold chain inspection")
        val panel = save<OutDoorDutiesPanelActivity>(form)
        val number = Regex("OD/\\d+/\\d+").find(ShadowToast.getTextOfLatestToast())!!.value
        val list = TestSupport.open<OutDoorViewActivity>(panel, "Previous Out-door Duties")
        TestSupport.idleUntil { list.topicRecyclerAdapter.itemCount > 1 }
        val rows = TestSupport.rows(list.findViewById(R.id.topic_recyclerview)).map { text(it, R.id.tv_applicationno, R.id.tv_reason, R.id.tv_status) }
        assertEquals("Application No: $number | Cold chain inspection | Pending", rows.first())
        assertEquals("Application No: OD/2024/0233 | District immunisation review | Approved", rows.last())
    }

    @Test
    fun sendsAServiceRequestWithAPdfOnceItHasADescriptionAndAType() {
        val form = serviceForm()
        val description = form.findViewById<EditText>(R.id.ed_description)
        form.findViewById<View>(R.id.btnSave).performClick()
        assertEquals(form.getString(R.string.field_required), description.error)
        description.setText("Certificate for a bank loan")
        form.findViewById<View>(R.id.btnSave).performClick()
        assertEquals("Please select service type.", ShadowToast.getTextOfLatestToast())

        TestSupport.select(form.findViewById(R.id.spinnerServiceType), "Experience Certificate")
        TestSupport.attach(form, R.id.btnUpload, "application/pdf", "loan.pdf", "%PDF-1.4\n%%EOF\n".toByteArray())
        assertTrue(save<Activity>(form) is ServiceRequestPanelActivity)
        assertTrue(ShadowToast.getTextOfLatestToast().matches(Regex("Service request SR/\\d+/\\d+ submitted.")))
        assertEquals(listOf("document ivImagepreviewoutdoor.pdf"), documents("get_service_requests"))
    }

    @Test
    fun theServiceRequestListShowsTheNewRequestAmongTheEarlierOnes() {
        val form = serviceForm()
        TestSupport.select(form.findViewById(R.id.spinnerServiceType), "No Objection Certificate")
        form.findViewById<EditText>(R.id.ed_description).setText("NOC for passport")
        val list = TestSupport.open<ServiceRequestViewActivity>(save(form), "View Service Requests")
        TestSupport.idleUntil { list.topicRecyclerAdapter.itemCount > 1 }
        // The new request is expected on top and the seeded resolved one at the bottom.
        val rows = TestSupport.rows(list.findViewById(R.id.topic_recyclerview)).map { text(it, R.id.tv_servicetype, R.id.tv_description, R.id.tv_status) }
        assertEquals("No Objection Certificate | NOC for passport | Pending", rows.first())
        assertEquals("Experience Certificate | Certificate for higher studies admission | Resolved", rows.last())
    }

    @Test
    fun aServerErrorEndsTheWaitOnEachRequestScreen() {
        val outDoor = TestSupport.open<OutDoorEntryActivity>(panel(R.string.manage_out_duties), "Request Out-door Duty")
        fillOutDoor(outDoor, 30, "Flood relief duty")
        val service = serviceForm()
        TestSupport.select(service.findViewById(R.id.spinnerServiceType), "Experience Certificate")
        service.findViewById<EditText>(R.id.ed_description).setText("Certificate for a visa")
        TestSupport.withServerFailure {
            outDoor.findViewById<View>(R.id.btnSave).performClick()
            TestSupport.idleUntilDismissed(outDoor.pDialog)
            service.findViewById<View>(R.id.btnSave).performClick()
            TestSupport.idleUntilDismissed(service.pDialog)
            // A failed save must leave both forms open.
            assertFalse(outDoor.isFinishing || service.isFinishing)
            TestSupport.idleUntilDismissed(Robolectric.buildActivity(OutDoorViewActivity::class.java).setup().get().pDialog)
            val types = Robolectric.buildActivity(ServiceRequestEntryActivity::class.java).setup().get()
            TestSupport.idleUntilDismissed(types.pDialog)
            assertEquals(0, types.findViewById<Spinner>(R.id.spinnerServiceType).count)
        }
    }

    @Test
    fun aFileTheFormsCannotTakeAttachesNothing() {
        val outDoor = TestSupport.open<OutDoorEntryActivity>(panel(R.string.manage_out_duties), "Request Out-door Duty")
        val service = serviceForm()
        for (form in listOf(outDoor, service)) {
            // Reset so that each form's toast is checked on its own.
            ShadowToast.reset()
            TestSupport.pickFromLocalStorage(form, R.id.btnUpload, "primary:Download/letter.msg")
            assertEquals("Unable to send image", ShadowToast.getTextOfLatestToast())
            TestSupport.pickFromLocalStorage(form, R.id.btnUpload, "primary:Download/order.pdf")
        }
        assertTrue(outDoor.filePath.isEmpty() && service.FilePath.isEmpty())
    }

    @Test
    fun anEmptyPdfIsCopiedForUpload() {
        val form = serviceForm()
        form.findViewById<View>(R.id.btnUpload).performClick() // names the attachment slot
        // a thread of its own: a copy that never ends fails the case instead of hanging the run
        val copy = thread(isDaemon = true) { form.SaveFile(PickedFileProvider.file("empty.pdf", ByteArray(0)).path) }
        // Waits at most 10 seconds; isAlive then tells whether the copy has ended.
        copy.join(10000)
        assertFalse(copy.isAlive)
        // The copy is kept under the slot key that the Upload click set, and has length 0.
        assertEquals(0L, File(form.FilePath["ivImagepreviewoutdoor"].toString()).length())
    }
}
