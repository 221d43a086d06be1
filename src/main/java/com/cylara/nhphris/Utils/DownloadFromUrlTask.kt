package com.cylara.nhphris.Utils

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Starts on construction: downloads url on a worker thread into the app's external files folder
 * and tells the user on the main thread where the file is, or that the download failed.
 */
class DownloadFromUrlTask(context: Context, url: String) {
    private val context: Context = context.applicationContext
    private val handler = Handler(Looper.getMainLooper())

    init {
        Thread { download(url) }.start()
    }

    private fun download(url: String) {
        val message = try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    throw java.io.IOException("HTTP " + connection.responseCode)
                }
                // The server's file name when it sends one, otherwise the last part of the URL
                val disposition = connection.getHeaderField("Content-Disposition") ?: ""
                var fileName = disposition.substringAfter("filename=", "").trim().trim('"')
                if (fileName.isEmpty()) {
                    fileName = Uri.parse(url).lastPathSegment ?: "download"
                }
                val file = File(context.getExternalFilesDir(null), File(fileName).name)
                connection.inputStream.use { input ->
                    file.outputStream().use { output -> input.copyTo(output) }
                }
                "Downloaded to " + file.absolutePath
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "Download failed."
        }
        handler.post { Toast.makeText(context, message, Toast.LENGTH_LONG).show() }
    }

}
