package com.cylara.nhphris.Activity.SubPanel

import android.app.Dialog
import android.view.View

/**
 * The No button of the back-confirm dialog: it only closes the dialog and the form stays open.
 */
class OpenNoClickListener(var dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
