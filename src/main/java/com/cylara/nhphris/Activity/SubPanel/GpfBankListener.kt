/*
 * Maps the selected bank spinner position to its id in bankIds and stores it as bankId, skipping
 * the placeholder at position 0.
 */
package com.cylara.nhphris.Activity.SubPanel

import android.view.View
import android.widget.AdapterView

class GpfBankListener(var callback: GpfPreDataCallback) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        if (pos != 0) {
            callback.activity.bankId = callback.activity.bankIds[pos]
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
