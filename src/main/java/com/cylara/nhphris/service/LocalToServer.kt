/*
 * Keeps a one-minute cycle running as a started Android service. onCreate opens the database
 * helper and a Syncdata, and each start command restarts the cycle on the shared Handler.
 * onDestroy removes it so that no further runs are posted. Each run schedules the next one before
 * it spawns its background thread.
 */
package com.cylara.nhphris.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder

import com.cylara.nhphris.database.DatabaseHelper
import com.cylara.nhphris.database.InitializeDatabase

import okhttp3.MediaType
import okhttp3.RequestBody

class LocalToServer : Service() {
    var handlersyncData: Handler = Handler()
    val JSON = MediaType.parse("application/json; charset=utf-8")
    var user_id = ""
    var password = ""
    lateinit var postBody: RequestBody
    internal lateinit var dbHelper: DatabaseHelper
    internal lateinit var Syncmasterdata: Syncdata

    override fun onBind(intent: Intent?): IBinder {
        TODO("not implemented")
    }

    override fun onCreate() {
        super.onCreate()
        dbHelper = InitializeDatabase.getDB(this)
        Syncmasterdata = Syncdata(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, the self-reposting runnable would keep firing after the service is gone.
        handlersyncData.removeCallbacks(periodicSyncData)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A further start replaces the running cycle rather than adding a second one.
        handlersyncData.removeCallbacks(periodicSyncData)
        handlersyncData.post(periodicSyncData)
        // If the process is killed, the system restarts the service and delivers the last intent
        // again, which comes back here and restarts the cycle.
        return START_REDELIVER_INTENT
    }

    // Reschedules itself every minute and starts a background worker thread
    private val periodicSyncData = object : Runnable {
        override fun run() {
            // Posting first keeps the 60000 ms spacing measured from the start of each run,
            // whatever the worker thread does.
            handlersyncData.postDelayed(this, 60000)

            val thread = Thread {
                try {
                    Thread(Runnable {

                    }).start()
                } catch (e: Exception) {
                }
            }
            thread.start()
        }
    }

    private fun runOnUiThread(runnable: Runnable) {

    }

}
