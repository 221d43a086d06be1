/*
 * Stores the closing financial-year id for the chosen spinner row, then calls BindMonths with that
 * id; position 0, the placeholder row added by GpfPreDataCallback, does nothing.
 */
package com.cylara.nhphris.Activity.SubPanel

import android.view.View
import android.widget.AdapterView

class GpfFinYearListener(var callback: GpfPreDataCallback) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        if (pos != 0) {
            callback.activity.closingFinYearId = callback.activity.finYearIds[pos]
            callback.activity.BindMonths(callback.activity.closingFinYearId)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
