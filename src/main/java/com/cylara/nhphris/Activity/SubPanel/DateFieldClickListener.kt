/*
 * Clicking the field opens a DatePickerDialog styled with R.style.DialogTheme and set to the
 * current date, and subclasses only choose which field it fills.
 */
package com.cylara.nhphris.Activity.SubPanel

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import android.widget.EditText

import com.cylara.nhphris.R

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Opens a date picker on today's date and writes the picked date to field as dd-MM-yyyy.
 */
open class DateFieldClickListener(private val context: Context, private val field: EditText) : View.OnClickListener {

    override fun onClick(v: View?) {
        val c = Calendar.getInstance()
        val datePicker = DatePickerDialog(
            context, R.style.DialogTheme,
            DatePickerDialog.OnDateSetListener { datePicker, year, month, day ->
                c.set(year, month, day)
                // The picker's month is 0-based like Calendar's, so it is passed unchanged. Day 5
                // with month index 2 prints as 05-03 followed by the year.
                field.setText(SimpleDateFormat("dd-MM-yyyy").format(c.time))
            }, c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH]
        )
        datePicker.show()
    }
}
