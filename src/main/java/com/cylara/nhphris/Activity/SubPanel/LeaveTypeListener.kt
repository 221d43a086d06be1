package com.cylara.nhphris.Activity.SubPanel

import android.view.View
import android.widget.AdapterView

/**
 * Stores the chosen leave type id. The placeholder at position 0 is ignored.
 */
class LeaveTypeListener(var callback: LeaveMasterCallback) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        if (pos != 0) {
            callback.activity.LeaveTypeId = callback.activity.leavetypeIds[pos]
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
