/*
 * Formats the current moment as date, date-time or time strings, decodes Base64 text into a
 * Bitmap, and copies the Room database file into the app's external files folder. The formatters
 * use the device's default locale and time zone, and each call creates its own SimpleDateFormat.
 */
package com.cylara.nhphris.activity.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.util.Base64

import com.cylara.nhphris.database.DatabaseHelper
import com.cylara.nhphris.database.InitializeDatabase

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

class Util {
    companion object {
        /**
         * Must be assigned before the first read, since reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        internal lateinit var dBhelper: DatabaseHelper

        fun getDate(): String{
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            return sdf.format(Date())
        }
        fun getDateTime(): String{
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        }
        fun getTime(): String{
            return SimpleDateFormat("HH:mm:ss").format(Date())
        }
        fun getBitmap(encodedImage: String):Bitmap?{
            // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException; bytes
            // that are no image give null.
            val decodedString: ByteArray = Base64.decode(encodedImage,0)
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
        }

        /**
         * Closes a database instance from getDB, then copies the file byte for byte over any
         * earlier backup of the same name. Any failure, including a null external folder, is only
         * printed.
         */
        fun DBBack(context: Context) {
            InitializeDatabase.getDB(context).close()

            try {
                val sd: File = context.getExternalFilesDir(null)!!
                val data = Environment.getDataDirectory()

                if (sd.canWrite()) {
                    val currentDBPath = context.getDatabasePath("Nhphrmis.db").absolutePath
                    val currentDB = File(currentDBPath)

                    val backupDB = File(sd, "Nhphrmis.db")
                    if (currentDB.exists()) {
                        // Both channels are closed by use even when the transfer throws.
                        FileInputStream(currentDB).channel.use { src ->
                            FileOutputStream(backupDB).channel.use { dst -> dst.transferFrom(src, 0, src.size()) }
                        }
                    }
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }
}
