/*
 * Holds the shared JSON media type, a reusable request body slot and a password encoder.
 */
package com.cylara.nhphris.Utils

import android.util.Base64

import java.nio.charset.StandardCharsets

import okhttp3.MediaType
import okhttp3.RequestBody

object params {

    val JSON = MediaType.parse("application/json; charset=utf-8")

    /**
     * Applies Base64 twice, and DEFAULT appends a newline each time, so "abc" becomes "YWJj" plus
     * a newline, and then "WVdKago=" plus a newline.
     */
    fun EncodePassword(password: String): String {
        var new_password = password;
        val data: ByteArray = new_password.toByteArray(StandardCharsets.UTF_8)
        val base64 = Base64.encodeToString(data, Base64.DEFAULT)
        val data2: ByteArray = base64.toByteArray(StandardCharsets.UTF_8)
        new_password = Base64.encodeToString(data2, Base64.DEFAULT)
        return new_password;
    }

    var postBody : RequestBody? = null;

}
