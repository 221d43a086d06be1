/*
 * Robolectric tests for the GPF withdrawal flow: the panel reached from the dashboard tile, the
 * request form with its dependent spinners, amounts and document slots, and the list of earlier
 * requests. The helpers chain together: panel logs in and opens the tile, form opens the request
 * form and waits for its master data, fill picks the spinners in the order they load, attach puts
 * a document into a slot, and save submits and waits for the form to finish. What a submission
 * sent is checked through what TestSupport.stored reports the server kept.
 */
package com.cylara.nhphris.gpf

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import com.cylara.nhphris.Activity.Panel.GpfPanelActivity
import com.cylara.nhphris.Activity.SubPanel.GpfEntryActivity
import com.cylara.nhphris.Activity.SubPanel.GpfViewActivity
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
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class GpfTest {
    /**
     * Minimal PDF bytes, used for every attachment whose name ends in pdf.
     */
    private val pdf = "%PDF-1.4\n1 0 obj<<>>endobj\n%%EOF\n".toByteArray()
    /**
     * An 8 by 8 RGB image encoded as PNG in memory, used for every other attachment.
     */
    private val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

    /**
     * Joins the text of the given views in one row with " | ", for example "Application No: X |
     * 200000", the form the list assertions compare against.
     */
    private fun text(row: View, vararg ids: Int) = ids.joinToString(" | ") { row.findViewById<TextView>(it).text }

    private fun rows(screen: Activity) = TestSupport.rows(screen.findViewById(R.id.topic_recyclerview))

    /** Kavita's GPF panel, reached through the dashboard's tile. */
    private fun panel(): GpfPanelActivity {
        // start is typed as a plain Activity because the dashboard is used only to open the tile
        // by its label.
        val dashboard = TestSupport.start<Activity>(TestSupport.login("HR1001", "Kavita@123"))
        return TestSupport.open(dashboard, dashboard.getString(R.string.manage_gpf))
    }

    /** The request form opened from the panel, once its master data has arrived. */
    private fun form(): GpfEntryActivity {
        val form = TestSupport.open<GpfEntryActivity>(panel(), "Request GPF Withdrawal")
        // The closing-balance spinner fills from a reply, so the form cannot be used until it has
        // items.
        TestSupport.idleUntil { form.spinnerClosingBalance.count > 0 }
        return form
    }

    /** Selects [item] as a tap in the drop-down would (the spinner lays out, then tells its listener). */
    private fun select(spinner: Spinner, item: String) {
        // Finds the item's position by equality and selects it without animation; first throws if
        // the item is missing.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == item }, false)
        // Idling delivers the selection to the listener, which may load the data for the next
        // spinner.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun type(form: Activity, id: Int, text: String) = form.findViewById<EditText>(id).setText(text)

    /** Picks the closing year, the months, the amounts and the authority. */
    private fun fill(form: GpfEntryActivity) {
        select(form.spinnerClosingBalance, "2024-2025")
        // The month spinners fill only after the year is chosen, so the test waits for their 13
        // items before picking months.
        TestSupport.idleUntil { form.spinnerCreditFromMonth.count == 13 }
        select(form.spinnerCreditFromMonth, "Apr-2024")
        select(form.spinnerCreditToMonth, "Sep-2024")
        select(form.spinnerwithdrawalFrom, "Oct-2024")
        select(form.spinnerwithdrawalTo, "Dec-2024")
        type(form, R.id.ed_monthly_subscription, "5000")
        type(form, R.id.ed_refund_amount, "0")
        type(form, R.id.ed_net_balance_credit, "640000")
        type(form, R.id.ed_amount_withdrawal_required, "200000")
        type(form, R.id.ed_purpose_withdrawal, "Daughter's wedding")
        select(form.spinnerAuthority, "Treasury Officer, Pinegrove")
    }

    private fun attach(form: Activity, button: Int, name: String) =
        TestSupport.attach(form, button, if (name.endsWith("pdf")) "application/pdf" else "image/png", name, if (name.endsWith("pdf")) pdf else png)

    /** Saves and waits for the reply; returns the screen the form went back to. */
    private fun save(form: Activity): Activity {
        form.findViewById<Button>(R.id.btnSave).performClick()
        // A successful save finishes the form; a refused one keeps it open, so this wait never
        // ends on a refusal.
        TestSupport.idleUntil { form.isFinishing }
        // Before finishing, the form started the panel; that intent is launched and returned.
        return TestSupport.start(shadowOf(form).nextStartedActivity)
    }

    @Test
    fun thePanelOpensTheRequestFormAndTheList() {
        val panel = panel()
        assertEquals(listOf("Request GPF Withdrawal", "Previous GPF Withdrawals"), rows(panel).map { text(it, R.id.tv_title) })
        rows(panel)[0].findViewById<View>(R.id.lv_topicmain).performClick()
        assertEquals(GpfEntryActivity::class.java.name, shadowOf(panel).nextStartedActivity.component!!.className)
        rows(panel)[1].findViewById<View>(R.id.lv_topicmain).performClick()
        assertEquals(GpfViewActivity::class.java.name, shadowOf(panel).nextStartedActivity.component!!.className)
    }

    @Test
    fun sendsAFullRequestOnlyOnceEveryFieldAndDocumentIsThere() {
        val form = form()
        assertEquals("Kavita Thakur", form.ed_subscriber_name.text.toString())
        assertEquals("HLT/GPF/77123", form.ed_gpf_accountno.text.toString())
        assertEquals("Hill State Cooperative Bank", form.spinnerNameofBank.selectedItem)
        // The bank comes from the employee data and cannot be changed.
        assertFalse(form.spinnerNameofBank.isEnabled)

        form.findViewById<Button>(R.id.btnSave).performClick()
        // With nothing filled in, the closing-year check fails first.
        assertEquals("Please select year of closing balance", ShadowToast.getTextOfLatestToast())
        fill(form)
        // Emptying the purpose after fill shows that each field is checked, with the error set on
        // the EditText.
        type(form, R.id.ed_purpose_withdrawal, "")
        form.findViewById<Button>(R.id.btnSave).performClick()
        assertEquals(form.getString(R.string.field_required), form.ed_purpose_withdrawal.error)
        type(form, R.id.ed_purpose_withdrawal, "Daughter's wedding")

        // Ticking earlier withdrawal shows the year row and makes the year required.
        form.findViewById<View>(R.id.checkBoxIswithrawal).performClick()
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.lv_earlier_withdrawal_year).visibility)
        form.findViewById<Button>(R.id.btnSave).performClick()
        assertEquals("Please select earlier withdrawal year.", ShadowToast.getTextOfLatestToast())
        select(form.spinnerEarlierWithdrawalYear, "2023-2024")
        type(form, R.id.ed_earlier_withdrawal, "150000")

        attach(form, R.id.btnUploadGpf, "statement.pdf")
        attach(form, R.id.btnUploadPassbook, "passbook.png")
        form.findViewById<Button>(R.id.btnSave).performClick()
        // The statement and passbook alone are not enough; the undertaking is still required.
        assertEquals("Please Upload Undertaken Document Image.", ShadowToast.getTextOfLatestToast())
        attach(form, R.id.btnUploadUndertaking, "undertaking.pdf")
        attach(form, R.id.btnUploadMedical_certificate, "medical.png")

        type(form, R.id.ed_amount_withdrawal_required, "700000") // the server refuses: the form stays with its message
        form.findViewById<Button>(R.id.btnSave).performClick()
        // The refusal comes in a reply, so the test waits for the server's exact message.
        TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == "Amount of withdrawal cannot exceed the net balance." }
        assertFalse(form.isFinishing)
        type(form, R.id.ed_amount_withdrawal_required, "200000")
        assertTrue(save(form) is GpfPanelActivity)
        assertTrue(ShadowToast.getTextOfLatestToast().matches(Regex("GPF withdrawal request GPF/\\d+/\\d+ submitted.")))
        // The first stored entry is taken as the request just sent.
        val stored = TestSupport.stored("get_gpf_withdrawal_requests")[0].asJsonObject
        // Each slot uploads under its own field and a file name built from its preview view; the
        // PNG attachments are expected under .jpg names.
        assertEquals(listOf("gpf_statement ivImagepreviewgpf.pdf", "bank_passbook ivImagepreviewpassbook.jpg",
            "undertaking ivImagepreviewundertaking.pdf", "medical_certificate ivImagepreviewmedicalCertificate.jpg"),
            stored["documents"].asJsonArray.map { it.asJsonObject.let { d -> d["field"].asString + " " + d["file_name"].asString } })
        val sent = stored["form"].asJsonObject
        // Spinner picks are sent as ids rather than their labels, months as year-month (Apr-2024
        // becomes 2024-04), and the ticked box as 1.
        assertEquals(listOf("6", "2024-04", "2024-09", "2024-10", "2024-12", "1", "5", "150000", "2", "2"),
            listOf("closing_finYear", "credit_from_month", "credit_to_month", "withdrawal_from", "withdrawal_to",
                "is_withdrawal_taken_earlier", "earlier_withdrawal_year", "earlier_withdrawal_amount", "authority_name", "bank_id").map { sent[it].asString })
    }

    @Test
    fun theListShowsTheNewRequestAmongTheEarlierOnes() {
        val form = form()
        fill(form)
        attach(form, R.id.btnUploadGpf, "statement.pdf")
        attach(form, R.id.btnUploadPassbook, "passbook.png")
        attach(form, R.id.btnUploadUndertaking, "undertaking.pdf")
        val panel = save(form)
        // The new request's number is taken from the success toast.
        val number = Regex("GPF/\\d+/\\d+").find(ShadowToast.getTextOfLatestToast())!!.value

        val list = TestSupport.open<GpfViewActivity>(panel, "Previous GPF Withdrawals")
        // The list fills from a reply; more than one row means the new request plus at least one
        // earlier request.
        TestSupport.idleUntil { list.topicRecyclerAdapter.itemCount > 1 }
        val shown = rows(list).map { text(it, R.id.tv_applicationno, R.id.tv_withdrawal_amount, R.id.tv_level, R.id.tv_district, R.id.tv_status) }
        // The new request comes first and is pending; the seeded approved one is last.
        assertEquals("Application No: $number | 200000 | Treasury Officer, Pinegrove | Pinegrove | Pending", shown.first())
        assertEquals("Application No: GPF/2024/0058 | 150000 | Treasury Officer, Pinegrove | Pinegrove | Approved", shown.last())
    }

    @Test
    fun aServerErrorEndsTheWaitOnTheFormAndTheList() {
        val panel = panel()
        // With no argument, withServerFailure applies its default failure to both screens opened
        // inside the block.
        TestSupport.withServerFailure {
            val form = TestSupport.open<GpfEntryActivity>(panel, "Request GPF Withdrawal")
            TestSupport.idleUntilDismissed(form.pDialog)
            // The failed master-data call leaves the year spinner empty.
            assertEquals(0, form.spinnerClosingBalance.count)
            // The list's progress dialog must close as well.
            TestSupport.idleUntilDismissed(TestSupport.open<GpfViewActivity>(panel, "Previous GPF Withdrawals").pDialog)
        }
    }

    @Test
    fun aDocumentFromLocalStorageOrOfAnUnknownTypeAttachesNothingAndAnEmptyOneIsCopied() {
        val form = form()
        // A pick from local storage by document id adds no entry, as the key set below shows.
        TestSupport.pickFromLocalStorage(form, R.id.btnUploadGpf, "primary:Download/statement.pdf")
        TestSupport.pickFromLocalStorage(form, R.id.btnUploadGpf, "primary:Download/statement.msg")
        assertEquals("Unable to send image", ShadowToast.getTextOfLatestToast())
        // A zero-byte document is still copied, and its slot is recorded.
        TestSupport.attach(form, R.id.btnUploadUndertaking, "application/pdf", "empty.pdf", ByteArray(0))
        assertEquals(setOf("ivImagepreviewundertaking"), form.FilePath.keys)
        // FilePath maps the preview view's name to the copied file's path, and that copy is zero
        // bytes long.
        assertEquals(0L, File(form.FilePath["ivImagepreviewundertaking"].toString()).length())
    }

    @Test
    fun aPhotoTakenWhileTheFormIsRecreatedLandsInItsSlot() {
        val panel = panel()
        rows(panel)[0].findViewById<View>(R.id.lv_topicmain).performClick()
        // The form is built by hand so the test holds its controller and can recreate the
        // activity.
        val screen = Robolectric.buildActivity(GpfEntryActivity::class.java, shadowOf(panel).nextStartedActivity).setup()
        TestSupport.idleUntil { screen.get().spinnerClosingBalance.count > 0 }
        screen.get().findViewById<View>(R.id.btnUploadPassbook).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0) // Capture Photo
        // The camera intent is kept so its result can be delivered to the recreated form.
        val camera = shadowOf(screen.get()).nextStartedActivityForResult.intent
        // The test writes the photo itself, into the form's external files directory, as the
        // camera would.
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", File(screen.get().getExternalFilesDir(null), "temp1.jpg"))
        // Recreating makes a new form instance, so the passbook slot chosen before must survive
        // for the result to land in it.
        screen.recreate()
        shadowOf(screen.get()).receiveResult(camera, Activity.RESULT_OK, null)
        assertEquals(setOf("ivImagepreviewpassbook"), screen.get().FilePath.keys)
    }
}
