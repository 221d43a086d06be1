/*
 * Checks the My Profile panel and its section screens for a regular employee (HR1001) and a
 * contract employee (HR2002) against the stubbed server. A panel is opened through the first
 * dashboard tile. Its grid, and each section's list, are laid out by hand at a fixed size so the
 * rows exist, and the visible texts are then gathered recursively. Cases cover the tiles each kind
 * of employee sees, cached records shown after a refused token, progress dialogs closing on
 * failure, the joining adapters' visibility rules, the back confirmation and the values each
 * section shows from the seed data.
 */
package com.cylara.nhphris.profile

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylara.nhphris.Activity.Panel.ProfilePanelActivity
import com.cylara.nhphris.Adapter.Initial_posting_Adapter
import com.cylara.nhphris.Adapter.JoiningRecyclerAdapter
import com.cylara.nhphris.DataModel.dataclassobject
import com.cylara.nhphris.NavagationDashboardActivity
import com.cylara.nhphris.R
import com.cylara.nhphris.TestSupport
import com.cylara.nhphris.Utils.SharedPrefsUtils

import com.google.gson.Gson
import com.google.gson.JsonParser

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import java.io.File
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * Login id and password pairs for the two seeded users; the tile test shows the first gets the
     * regular sections and the second the contract ones.
     */
    private val kavita = "HR1001" to "Kavita@123"
    private val arjun = "HR2002" to "Arjun@456"

    /**
     * The thirteen section titles the regular employee sees, in grid order. The contract employee
     * sees eleven: a single contract tile takes the place of promotion, transfer and service
     * history, 13 − 3 + 1.
     */
    private val regular = listOf(R.string.personal_info_text, R.string.bank_details_text, R.string.address_info_text,
        R.string.join_information_text, R.string.education_info_text, R.string.training_info_text, R.string.incremental_info_text,
        R.string.promotional_text, R.string.transfer_details_text, R.string.service_history_text, R.string.family_info_text,
        R.string.leave_ledger_text, R.string.disciplinary_text)

    /** Logs in and opens My Profile through the dashboard's first tile. */
    private fun panel(who: Pair<String, String>): ProfilePanelActivity {
        val dashboard = TestSupport.start<Activity>(TestSupport.login(who.first, who.second))
        // The dashboard's grid is a RecyclerView too, so tiles() lays it out before the first tile
        // is clicked.
        tiles(dashboard).first().performClick()
        return TestSupport.start(shadowOf(dashboard).nextStartedActivity)
    }

    /** The tiles of a panel's grid, laid out. */
    private fun tiles(panel: Activity): List<View> {
        val grid = panel.findViewById<RecyclerView>(R.id.topic_recyclerview)
        // A RecyclerView creates its child views only during layout, so the grid must be laid out
        // before its tiles can be read.
        layout(grid)
        return (0 until grid.childCount).map { grid.getChildAt(it).findViewById(R.id.lv_topicmain) }
    }

    private fun title(tile: View) = tile.findViewById<TextView>(R.id.tv_title).text.toString()

    private fun layout(rv: RecyclerView) {
        // The list is measured 1080 wide and 20000 tall, both EXACTLY, so every item is bound as
        // long as the items fit in that height. childCount then equals the item count.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20000)
    }

    /** Taps the panel's tile titled [section] and starts the screen it opens. */
    private fun open(panel: Activity, section: Int): Activity {
        // Matching is by suffix because a title can carry a prefix: the regular employee's
        // transfer tile reads "Transfer Transfer Details".
        tiles(panel).first { title(it).endsWith(panel.getString(section)) }.performClick()
        return TestSupport.start(shadowOf(panel).nextStartedActivity)
    }

    /** Waits until [screen]'s list has rows and returns the texts it shows (gone views left out). */
    private fun shown(screen: Activity): List<String> {
        val list = screen.findViewById<RecyclerView>(R.id.topic_recyclerview)
        // Waits for the adapter to fill, then lays the list out so its rows exist.
        TestSupport.idleUntil { list.adapter!!.itemCount > 0 }
        layout(list)
        return texts(list)
    }

    /**
     * Walks the view tree depth-first, in child order. Any view that is not VISIBLE, INVISIBLE
     * included, drops itself and its whole subtree.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Logs in again, opens the section and returns the texts it shows.
     */
    private fun section(who: Pair<String, String>, section: Int) = shown(open(panel(who), section))

    /**
     * A missing value fails with that value and the whole shown list in the message.
     */
    private fun assertShows(shown: List<String>, vararg values: String) =
        values.forEach { assertTrue("'$it' not in $shown", it in shown) }

    @Test
    fun panelShowsRegularAndContractTiles() {
        val kavitas = panel(kavita)
        assertEquals(regular.map { kavitas.getString(it) }.map { if (it == "Transfer Details") "Transfer $it" else it },
            tiles(kavitas).map(::title))
        val arjuns = panel(arjun)
        assertEquals(listOf(R.string.personal_info_text, R.string.bank_details_text, R.string.address_info_text,
            R.string.join_information_text, R.string.education_info_text, R.string.training_info_text,
            R.string.incremental_info_text, R.string.contract_info_text, R.string.family_info_text, R.string.leave_ledger_text,
            R.string.disciplinary_text).map { arjuns.getString(it) }, tiles(arjuns).map(::title))
    }

    @Test
    fun reopenedSectionsShowTheirCachedRecordsWhenTheServerRefuses() {
        val panel = panel(kavita)
        val first = regular.map { shown(open(panel, it)) }
        SharedPrefsUtils.setSharedPrefString(panel, "NhpInfo", "token", "expired")
        regular.forEachIndexed { i, section ->
            ShadowToast.reset()
            val screen = open(panel, section)
            TestSupport.idleUntil { ShadowToast.getTextOfLatestToast() == "Invalid or expired token. Please log in again." }
            assertEquals(first[i], shown(screen))
        }
    }

    @Test
    fun sectionsCloseTheirProgressDialogWhenTheServerFails() {
        // Pairs each user's panel with the sections checked for that user.
        val screens = listOf(panel(arjun) to listOf(R.string.address_info_text, R.string.bank_details_text,
            R.string.join_information_text, R.string.education_info_text, R.string.contract_info_text),
            panel(kavita) to listOf(R.string.promotional_text))
        TestSupport.withServerFailure {
            // Holds the dialog of the previous screen, so a dialog reused from an earlier screen
            // is not taken for a new one.
            var before: Dialog? = null
            for ((panel, sections) in screens) for (section in sections) {
                open(panel, section)
                val progress = ShadowDialog.getLatestDialog()
                assertNotSame(before, progress) // this screen showed its own progress dialog
                // Waits on this dialog object itself being dismissed.
                TestSupport.idleUntil { !progress.isShowing }
                before = progress
            }
        }
    }

    /** Kavita's seeded joining record, as the app parses it. */
    private fun joining(): dataclassobject.Joiningdata = Gson().fromJson(JsonParser.parseString(File("stubs/hrmis-server/seed.json").readText())
        .asJsonObject["employees"].asJsonArray[0].asJsonObject["joining"], dataclassobject.Joiningdata::class.java)

    @Test
    fun joiningCardsBindWithoutAPostingAndOnRecycledPostingRows() {
        val app = RuntimeEnvironment.getApplication()
        val parent = FrameLayout(app)
        val joining = JoiningRecyclerAdapter(app, listOf(joining().copy(initial_posting_detail = emptyList())))
        val card = joining.onCreateViewHolder(parent, 0)
        joining.onBindViewHolder(card, 0)
        assertEquals(View.VISIBLE, card.other_detail_lv.visibility)
        // one posting row bound in turn to office levels "1", "2" and "3"
        val postings = Initial_posting_Adapter(app, listOf("1", "2", "3").map { joining().initial_posting_detail[0].copy(office_level_id = it) })
        val row = postings.onCreateViewHolder(parent, 0)
        // Records the (section, facility type) visibilities after each bind.
        val shown = (0..2).map { postings.onBindViewHolder(row, it); row.section_tb.visibility to row.facility_type_tb.visibility }
        assertEquals(listOf(View.VISIBLE to View.GONE, View.GONE to View.VISIBLE, View.VISIBLE to View.VISIBLE), shown)
    }

    /** Answers the "go back?" dialog with [button]. */
    private fun answer(button: Int) {
        // The latest dialog is the app's own confirm dialog, whose message and buttons are found
        // by id. Either button must close it.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Do you want to go back?", dialog.findViewById<TextView>(R.id.txtmessage).text.toString())
        dialog.findViewById<View>(button).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun backAndUpAskBeforeReturningToThePanel() {
        val panel = panel(kavita)
        for (section in regular) {
            val screen = open(panel, section)
            screen.onBackPressed()
            answer(R.id.btn_no)
            assertFalse(screen.isFinishing)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
            // android.R.id.home is the action bar's Up item; it must raise the same question as
            // Back.
            shadowOf(screen).clickMenuItem(android.R.id.home)
            answer(R.id.btn_yes)
            assertTrue(screen.isFinishing)
            assertEquals(ProfilePanelActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        }
        panel.onBackPressed()
        answer(R.id.btn_yes)
        assertEquals(NavagationDashboardActivity::class.java.name, shadowOf(panel).nextStartedActivity.component!!.className)
    }

    /**
     * Each value only has to appear as a whole text among the visible texts of the section; order
     * and position are not checked.
     */
    @Test
    fun personalInformation() = assertShows(section(kavita, R.string.personal_info_text),
        "Ramesh Thakur", "Married", "Mole on left cheek", "General", "Non-Tribal", "Hindu", "Hill State", "Pinegrove",
        "Cedarvale", "Pinegrove Junction", "4321 8765 1001", "9418771001")

    @Test
    fun bankDetails() = assertShows(section(arjun, R.string.bank_details_text),
        "33221100998877", "Pinegrove Gramin Bank", "Birchwood Chowk", "PGGB0000456", "BQZPM5678L")

    @Test
    fun addressInformation() = assertShows(section(kavita, R.string.address_info_text),
        "Quarter 12, Nurses Hostel", "District Hospital Campus", "Upper Bazaar", "Pinegrove", "Hill State", "076101",
        "kavita.thakur@example.org", "Village Khaniara", "Post Office Sidhbari", "Tehsil Cedarvale", "Cedarvale", "076215")

    @Test
    fun joiningInformationShowsTheSectionsOfEachPayrollAndServiceCategory() {
        // The regular employee's joining screen shows pay commission and confirmation details but
        // no deduction, contract or amount labels. The contract one shows remuneration, deductions
        // and contract details but no pay level or confirmation. Matching is by whole text, so
        // "Programme" counts as absent even though "Programme Staff" is shown.
        val regularShown = section(kavita, R.string.join_information_text)
        assertShows(regularShown, "DoHFW", "Nursing", "Regular", "Staff Nurse", "General Health Services", "District Hospital",
            "Pinegrove Block", "District Hospital Pinegrove", "14-08-2012", "Pay Commission", "7th Pay Commission", "Level 7", "44900",
            "Director of Health Services", "Direct Recruitment", "14-08-2014", "HFW-CONF/2014/311", "Nursing Service", "1187")
        assertFalse("Deduction details" in regularShown || "Contract details" in regularShown || "Amount" in regularShown)
        val contractShown = section(arjun, R.string.join_information_text)
        assertShows(contractShown, "NHM", "Contract", "Data Entry Operator", "Posting level", "Programme Staff", "CHC Birchwood",
            "Fixed Remuneration", "Amount", "18750", "Deduction details", "2250", "200", "50", "Contract details", "31-03-2022",
            "NHM/CON/2021/2210", "Mission Director", "Walk-in Interview")
        assertFalse("Pay level" in contractShown || "Confirmed" in contractShown || "Programme" in contractShown)
    }

    @Test
    fun educationInformation() = assertShows(section(kavita, R.string.education_info_text),
        "Qualification: Graduate", "B.Sc. Nursing", "General Nursing", "Pinegrove Health University", "2011", "78.4", "10+2 Science", "2007", "81.2")

    @Test
    fun trainingInformation() = assertShows(section(arjun, R.string.training_info_text),
        "Induction", "HMIS Data Quality Workshop", "District Training Centre, Birchwood", "14-06-2021", "15-06-2021", "2", "B")

    @Test
    fun incrementDetails() = assertShows(section(kavita, R.string.incremental_info_text),
        "Pay Commission", "7th Pay Commission", "Level 7", "44900", "43600", "01-07-2024", "30-06-2025",
        "INC/DHP/2024/552", "02-07-2024")

    @Test
    fun promotionDetails() = assertShows(section(kavita, R.string.promotional_text),
        "Designation: Senior Staff Nurse (officiating)", "PRM/HFW/2022/78", "11-11-2022", "No", "Yes")

    @Test
    fun transferDetails() = assertShows(section(kavita, R.string.transfer_details_text),
        "District", "Pinegrove", "District Hospital", "District Hospital Pinegrove", "TRF/HFW/2018/1142", "03-04-2018",
        "Date Of Joining:16-04-2018")

    @Test
    fun serviceHistory() = assertShows(section(kavita, R.string.service_history_text),
        "Service Case: Transferred from CHC Birchwood", "TRF/HFW/2018/1142", "03-04-2018", "District Hospital")

    @Test
    fun contractInformation() = assertShows(section(arjun, R.string.contract_info_text),
        "NHM/CON/2021/2210", "25-03-2021", "01-04-2021", "31-03-2022", "Completed",
        "NHM/REN/2025/3381", "27-03-2025", "01-04-2025", "31-03-2026", "Active")

    @Test
    fun familyInformation() = assertShows(section(kavita, R.string.family_info_text),
        "Vikram Thakur", "Relation: Husband", "No", "21-09-1984", "Anaya Thakur", "Relation: Daughter", "Yes", "05-01-2015")

    @Test
    fun leaveLedger() = assertShows(section(arjun, R.string.leave_ledger_text),
        "Year: ${LocalDate.now().year}", "Casual Leave", "12", "2", "10", "Medical Leave", "1", "9")

    @Test
    fun disciplinaryAction() {
        assertShows(section(kavita, R.string.disciplinary_text), "Late submission of duty roster", "09-02-2020", "Warning letter issued")
        // Arjun has none: the reply's response_data is empty
        val screen = open(panel(arjun), R.string.disciplinary_text)
        // Waits for the no-record image to show and for the progress dialog to be gone. The "!=
        // true" check also passes when no dialog was ever shown.
        TestSupport.idleUntil { screen.findViewById<View>(R.id.norecordIV).visibility == View.VISIBLE && ShadowDialog.getLatestDialog()?.isShowing != true }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.topic_recyclerview).visibility)
    }
}
