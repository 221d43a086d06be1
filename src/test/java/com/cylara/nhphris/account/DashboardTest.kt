/*
 * Robolectric tests drive the dashboard that a login leads to. Each test logs in through
 * TestSupport, starts the activity the login intent names, then acts through the drawer menu, the
 * topic tiles or the dialogs they open. Assertions read the started activities, toasts, dialogs
 * and the "NhpInfo" shared preferences. Replies come from TestSupport.server, which every test
 * shares, so a test that changes its version code or a password puts it back before ending.
 * Anything a reply produces is checked only after idleUntilRepliesHandled.
 */
package com.cylara.nhphris.account

import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.navigation.NavigationView
import com.cylara.nhphris.Activity.Panel.GpfPanelActivity
import com.cylara.nhphris.Activity.Panel.LeavePanelActivity
import com.cylara.nhphris.Activity.Panel.OutDoorDutiesPanelActivity
import com.cylara.nhphris.Activity.Panel.ProfilePanelActivity
import com.cylara.nhphris.Activity.Panel.ServiceRequestPanelActivity
import com.cylara.nhphris.Adapter.TopicRecyclerAdapter
import com.cylara.nhphris.HelpDeskActivity
import com.cylara.nhphris.LoginActivity
import com.cylara.nhphris.NavagationDashboardActivity
import com.cylara.nhphris.R
import com.cylara.nhphris.TestSupport
import com.cylara.nhphris.network.WebServiceClient
import com.cylara.nhphris.service.LocalToServer

import okhttp3.OkHttpClient

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    /**
     * Shared with every other test through TestSupport, so any setting changed on it must be
     * restored before the test ends.
     */
    private val server = TestSupport.server

    /**
     * Combines login and start: the intent that login returns is launched, and its activity is
     * typed as the dashboard.
     */
    private fun dashboard(user: String, password: String): NavagationDashboardActivity =
        TestSupport.start(TestSupport.login(user, password))

    /**
     * Runs the drawer item's action straight through the menu, without opening the drawer or
     * touching a view; flags 0 asks for no special handling.
     */
    private fun drawer(dash: NavagationDashboardActivity, item: Int) =
        dash.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)

    /** Idles until every call the app sent has had its reply handled. */
    private fun idleUntilRepliesHandled() {
        // The app's client hands over its call factory, expected to be OkHttp, so the test can see
        // how many requests are still in flight.
        val http = WebServiceClient.getClient().callFactory() as OkHttpClient
        // Waits until the dispatcher has no running call; a request not yet enqueued would not be
        // counted, so this covers only calls already sent.
        TestSupport.idleUntil { http.dispatcher().runningCallsCount() == 0 }
        // Without this idle, the callback would still sit in the queue and assertions would see
        // the state from before the reply.
        shadowOf(Looper.getMainLooper()).idle() // the reply is posted before the call counts as done
    }

    /** Change password from the drawer; returns the screen it opens, or null when refused. */
    private fun changePassword(dash: NavagationDashboardActivity, old: String, new: String, repeat: String = new): String? {
        // The dialog is fetched as the most recent one, so no other dialog may open between the
        // drawer action and this read.
        drawer(dash, R.id.nav_reset_password)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.old_password).setText(old)
        dialog.findViewById<EditText>(R.id.new_password_Ed).setText(new)
        dialog.findViewById<EditText>(R.id.verify_password_Ed).setText(repeat)
        // Submitting either sends the request or is refused locally with a toast; when refused,
        // nothing starts and the method returns null.
        dialog.findViewById<Button>(R.id.submit_btn).performClick()
        idleUntilRepliesHandled()
        // nextStartedActivity consumes the recorded intent, so a second read would not return the
        // same screen.
        return shadowOf(dash).nextStartedActivity?.component?.className
    }

    @Test
    fun showsTheEmployeeOpensEachPanelAndStartsTheSync() {
        val dash = dashboard("HR1001", "Kavita@123")
        assertEquals("Kavita Thakur", dash.findViewById<TextView>(R.id.tv_empname).text.toString())
        assertEquals("HR1001", dash.findViewById<TextView>(R.id.tv_empcode).text.toString())
        assertEquals("9816001001", dash.findViewById<TextView>(R.id.tv_mobile).text.toString())
        // Robolectric records the dashboard's request to start the sync service rather than
        // running it, so the intent is read back here.
        val sync = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(LocalToServer::class.java.name, sync.component!!.className)
        // as the system would; stopping the service ends its sync cycle
        val service = Robolectric.buildService(LocalToServer::class.java, sync).create().startCommand(0, 1)
        // Starting schedules exactly one run on the service's handler, counted by pendingSyncRuns.
        assertEquals(1, pendingSyncRuns(service.get()))
        service.destroy()
        // Destroying must remove that run; a leftover message would keep the cycle going after the
        // service has stopped.
        assertEquals(0, pendingSyncRuns(service.get()))

        val rv = dash.findViewById<RecyclerView>(R.id.topic_recyclerview)
        val adapter = rv.adapter as TopicRecyclerAdapter
        // Each tile is bound into a fresh holder at its position and clicked; the screen it starts
        // is read in order, so the list below also checks the order of the tiles.
        val opened = (0 until adapter.itemCount).map { i ->
            val holder = adapter.createViewHolder(rv, 0)
            adapter.bindViewHolder(holder, i)
            holder.lv_topicmain.performClick()
            shadowOf(dash).nextStartedActivity.component!!.className
        }
        // Five panels for this employee; the test below expects four tiles for the other login.
        assertEquals(listOf(ProfilePanelActivity::class.java, LeavePanelActivity::class.java, OutDoorDutiesPanelActivity::class.java,
            GpfPanelActivity::class.java, ServiceRequestPanelActivity::class.java).map { it.name }, opened)

        // The version check arrives as a reply, so it must be handled before asserting that no
        // AlertDialog appeared.
        idleUntilRepliesHandled() // the stand-in's version is the app's: no update dialog
        assertFalse(ShadowDialog.getLatestDialog() is AlertDialog)
    }

    @Test
    fun aContractEmployeeHasNoGpfTileAndANewerVersionOffersTheUpdate() {
        // A version code of 2 makes the dashboard offer the update; finally sets it back to 1
        // because the server is shared.
        server.versionCode = 2
        try {
            val dash = dashboard("HR2002", "Arjun@456")
            // Four tiles here, against five for the first employee.
            assertEquals(4, dash.findViewById<RecyclerView>(R.id.topic_recyclerview).adapter!!.itemCount)
            // The dialog appears only after the version reply, so the test waits for it rather
            // than checking at once.
            TestSupport.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
            assertEquals(dash.getString(R.string.playstore_txt),
                ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        } finally {
            server.versionCode = 1
        }
    }

    @Test
    fun changesThePasswordFromTheDrawer() {
        val dash = dashboard("HR2002", "Arjun@456")
        // A successful change returns to the login screen; the second change below puts the seeded
        // password back, since the server keeps the new one for later tests.
        assertEquals(LoginActivity::class.java.name, changePassword(dash, "Arjun@456", "Arjun@789"))
        assertEquals("Password changed successfully. Please log in again.", ShadowToast.getTextOfLatestToast())
        // the new password logs in; change it back for the other tests
        val again: NavagationDashboardActivity = TestSupport.start(TestSupport.login("HR2002", "Arjun@789"))
        assertEquals(LoginActivity::class.java.name, changePassword(again, "Arjun@789", "Arjun@456"))
    }

    @Test
    fun refusesAShortOrUnmatchedNewPassword() {
        val dash = dashboard("HR2002", "Arjun@456")
        // A five-character password is refused before any request, so nothing starts and the
        // result is null.
        assertEquals(null, changePassword(dash, "Arjun@456", "Arj@1"))
        assertEquals("Password cannot be less than 6 characters.", ShadowToast.getTextOfLatestToast())
        // A long-enough password that differs from the repeat field is refused with the
        // not-matched message.
        assertEquals(null, changePassword(dash, "Arjun@456", "Arjun@789", "Arjun@780"))
        assertEquals(dash.getString(R.string.password_not_matched), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun logsOutFromTheDrawer() {
        val dash = dashboard("HR1001", "Kavita@123")
        // Logout asks for confirmation first, in a dialog with its own message view and yes
        // button.
        drawer(dash, R.id.nav_logout)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(dash.getString(R.string.loginout_text), dialog.findViewById<TextView>(R.id.tv_text).text.toString())
        dialog.findViewById<Button>(R.id.btn_yes).performClick()
        // Yes sends the logout call; the screen change and the preference cleanup follow its
        // reply.
        idleUntilRepliesHandled()
        assertEquals(LoginActivity::class.java.name, shadowOf(dash).nextStartedActivity.component!!.className)
        assertEquals("Logged out successfully.", ShadowToast.getTextOfLatestToast())
        val prefs = dash.getSharedPreferences("NhpInfo", 0)
        // UserId and token are left as empty strings, not removed: a removed key would return the
        // null default instead.
        assertEquals("", prefs.getString("UserId", null))
        assertEquals("", prefs.getString("token", null))
        // The confirmation dialog is dismissed as well.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aFailedLogoutEndsTheWaitAndStaysLoggedIn() {
        val dash = dashboard("HR1001", "Kavita@123")
        idleUntilRepliesHandled() // the start's own calls are answered first
        // Both failure values are tried in turn, each inside its own withServerFailure block.
        for (failure in listOf(500, -1)) TestSupport.withServerFailure(failure) {
            drawer(dash, R.id.nav_logout)
            ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_yes).performClick()
            // A failed call must still dismiss the progress dialog, or the screen would wait
            // forever.
            TestSupport.idleUntilDismissed(dash.pDialog)
            // Drains every recorded start and requires that none has a component, so no screen was
            // opened.
            assertFalse(generateSequence { shadowOf(dash).nextStartedActivity }.any { it.component != null })
        }
        // The user id is still stored, so the failed logout left the session in place.
        assertEquals("HR1001", dash.getSharedPreferences("NhpInfo", 0).getString("UserId", null))
    }

    /** The sync cycle's runs waiting on the main looper. */
    private fun pendingSyncRuns(service: LocalToServer): Int {
        // Reads MessageQueue's private linked list by reflection, since no public call lists
        // pending messages; this depends on the framework's field names mMessages and next.
        val next = Message::class.java.getDeclaredField("next").apply { isAccessible = true }
        var message = MessageQueue::class.java.getDeclaredField("mMessages").apply { isAccessible = true }.get(Looper.getMainLooper().queue) as Message?
        var count = 0
        while (message != null) {
            // Only messages whose handler is the service's handlersyncData are counted; other
            // main-looper messages are skipped.
            if (message.target === service.handlersyncData) count++
            message = next.get(message) as Message?
        }
        return count
    }

    @Test
    fun helpOpensTheHelpDesk() {
        val dash = dashboard("HR1001", "Kavita@123")
        drawer(dash, R.id.nav_help)
        assertEquals(HelpDeskActivity::class.java.name, shadowOf(dash).nextStartedActivity.component!!.className)
    }
}
