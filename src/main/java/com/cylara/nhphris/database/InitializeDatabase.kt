/*
 * Builds a new Room database at a fixed absolute path on every call, and allows queries on the
 * main thread.
 */
package com.cylara.nhphris.database

import android.content.Context

import androidx.room.Room

object InitializeDatabase{
    fun getDB(context: Context): DatabaseHelper {
        return Room.databaseBuilder(context, DatabaseHelper::class.java,
            "/data/data/com.cylara.nhphris/databases/Nhphrmis.db").allowMainThreadQueries()
            .build()
    }
}
