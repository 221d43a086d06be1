/*
 * Reads and writes single string values in private, named preference files.
 */
package com.cylara.nhphris.Utils

import android.content.Context

object SharedPrefsUtils {

    fun getSharedPrefString(context: Context, fileName: String, key: String, defaultValue: String): String {
        val prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        // The elvis only meets Kotlin's non-null return type, since a missing key already yields
        // defaultValue.
        return prefs.getString(key, defaultValue) ?: defaultValue
    }

    fun setSharedPrefString(context: Context, fileName: String, key: String, value: String) {
        val prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        // apply writes to disk in the background, but later reads see the new value at once.
        prefs.edit().putString(key, value).apply()
    }

}
