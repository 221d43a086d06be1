/*
 * Stores the month id at the chosen position of monthsIds as CreditToMonthId; position 0 is
 * ignored, so picking it keeps the previous value.
 */
package com.cylara.nhphris.Activity.SubPanel

import android.view.View
import android.widget.AdapterView

class GpfCreditToMonthListener(var callback: GpfBindMonthsCallback) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        if (pos != 0) {
            callback.activity.CreditToMonthId = callback.activity.monthsIds[pos]
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
