/*
 * Stores the financial-year id for the chosen earlier-withdrawal row as earlyFinYearId, reading
 * finYearIds by position and skipping the placeholder at 0.
 */
package com.cylara.nhphris.Activity.SubPanel

import android.view.View
import android.widget.AdapterView

class GpfEarlyFinYearListener(var callback: GpfPreDataCallback) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        if (pos != 0) {
            callback.activity.earlyFinYearId = callback.activity.finYearIds[pos]
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
