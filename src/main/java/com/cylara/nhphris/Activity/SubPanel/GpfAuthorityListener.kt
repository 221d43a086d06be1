/*
 * Copies the authority id for the chosen spinner row into the activity, skipping position 0, the
 * placeholder row whose id GpfPreDataCallback sets to "0".
 */
package com.cylara.nhphris.Activity.SubPanel

import android.view.View
import android.widget.AdapterView

class GpfAuthorityListener(var callback: GpfPreDataCallback) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        if (pos != 0) {
            callback.activity.authorityId = callback.activity.authorityIds[pos]
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
