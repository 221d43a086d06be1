/*
 * Holds what a sync pass uses: a database helper opened from the given context, a Progressbar and
 * Handler made with it, and mutable credential and status fields.
 */
package com.cylara.nhphris.service

import android.content.Context
import android.os.Handler

import com.cylara.nhphris.database.DatabaseHelper
import com.cylara.nhphris.database.InitializeDatabase
import com.cylara.nhphris.progress.Progressbar

import okhttp3.MediaType
import okhttp3.RequestBody

class Syncdata(
    context: Context,
) {
    var syncdoneStatus = false
    val JSON = MediaType.parse("application/json; charset=utf-8")
    var umobile = ""
    var user_id = ""
    var password = ""

    lateinit var postBody: RequestBody
    private val handler: Handler = Handler()
    private var context: Context = context
    var progressbar: Progressbar = Progressbar(context)
    internal lateinit var dbHelper: DatabaseHelper

    init {
        // Runs at construction, so dbHelper is set before any member can read it.
        dbHelper = InitializeDatabase.getDB(context)
    }

}
