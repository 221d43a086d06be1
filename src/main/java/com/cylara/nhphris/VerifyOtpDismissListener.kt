/*
 * A shared stateless handler that closes whichever dialog fires it.
 */
package com.cylara.nhphris

import android.content.DialogInterface

object VerifyOtpDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
