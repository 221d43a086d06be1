/*
 * Reports whether the device has an active network that is connected.
 */
package com.cylara.nhphris.Utils

import android.content.Context
import android.net.ConnectivityManager

object ConnectivityUtils {

    fun isNetworkEnabled(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        // A network that exists but is still connecting counts as offline.
        return activeNetwork != null && activeNetwork.isConnected
    }

}
