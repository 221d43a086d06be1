package com.cylara.nhphris.Utils

object StringUtils {

    /**
     * Also true for the text "null", which is what toString() gives for a missing map entry.
     */
    fun isNullOrEmpty(value: String?): Boolean {
        return value == null || value.trim().isEmpty() || value == "null"
    }

}
