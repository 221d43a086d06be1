package com.cylara.nhphris

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import java.io.File

/**
 * What the system's document picker and its Downloads provider hand a screen: a document Uri with
 * its type and bytes, and behind a download the file's path (the `_data` column).
 */
class PickedFileProvider : ContentProvider() {
    override fun onCreate() = true
    override fun getType(uri: Uri) = files[uri.lastPathSegment]?.first
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(files[uri.lastPathSegment]!!.second, ParcelFileDescriptor.MODE_READ_ONLY)
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(files[uri.lastPathSegment]!!.second.path)) }
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        private const val DOCUMENTS = "com.android.providers.downloads.documents"
        private val files = HashMap<String, Pair<String, File>>()

        /** Answers the screen's pending pick with [file], of MIME [type], as a downloaded document. */
        fun pick(activity: Activity, type: String, file: File) {
            Robolectric.setupContentProvider(PickedFileProvider::class.java, DOCUMENTS)
            Robolectric.setupContentProvider(PickedFileProvider::class.java, "downloads")
            val id = (files.size + 1).toString()
            files[id] = type to file
            val request = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                Intent().setData(DocumentsContract.buildDocumentUri(DOCUMENTS, id)))
        }

        /** A small file of [bytes] under the test's temporary folder. */
        fun file(name: String, bytes: ByteArray): File =
            File(System.getProperty("java.io.tmpdir"), name).apply { writeBytes(bytes) }
    }
}

/** The device's local storage documents: ids such as "primary:Download/x.pdf", typed by their extension. */
class LocalDocuments : ContentProvider() {
    override fun onCreate() = true
    override fun getType(uri: Uri) = if (uri.lastPathSegment!!.endsWith(".pdf")) "application/pdf" else "application/vnd.ms-outlook"
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
