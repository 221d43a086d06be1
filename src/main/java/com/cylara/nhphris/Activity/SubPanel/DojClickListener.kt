package com.cylara.nhphris.Activity.SubPanel

import android.app.DatePickerDialog
import android.view.View

import com.cylara.nhphris.R

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Opens a date picker on today's date and writes the picked date of joining to ed_doj as
 * dd-MM-yyyy.
 */
class DojClickListener(var activity: GpfEntryActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val c = Calendar.getInstance()
        val datePicker = DatePickerDialog(
            activity, R.style.DialogTheme,
            DatePickerDialog.OnDateSetListener { datePicker, year, month, day ->
                c.set(year, month, day)
                activity.ed_doj.setText(SimpleDateFormat("dd-MM-yyyy").format(c.time))
            }, c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH]
        )
        datePicker.show()
    }
}
