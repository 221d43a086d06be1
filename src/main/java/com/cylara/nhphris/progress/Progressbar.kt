/*
 * Shows a borderless, non-cancelable modal dialog with a progress layout and an optional message,
 * and dismisses it later. Show must run before Dismiss has anything to close.
 */
package com.cylara.nhphris.progress

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.cylara.nhphris.R

class Progressbar(context: Context) {
    var m_Dialog: Dialog? = null
    private var m_ProgressBar: ImageView? = null
    var s_m_oCShowProgress: Progressbar? = null
    var context: Context = context
    var tv: TextView? = null
    var syncrecord = 0
    /**
     * It is created with the no-argument constructor, so it binds to the looper of the thread that
     * constructs this object.
     */
    private val handler = Handler()
    var totalrecord = 1
    fun Show(m_Context: Context, msg: String) {
        // Each call makes a new dialog and drops the reference to any earlier one.
        m_Dialog = Dialog(m_Context)
        m_Dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window: Window? = m_Dialog!!.getWindow()
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        m_Dialog!!.setContentView(R.layout.progressbar) //Making the dialog defined by R.layout.progressbar into our progress dialog

        m_Dialog!!.setCancelable(false)
        m_Dialog!!.setCanceledOnTouchOutside(false)
        val tv: TextView = m_Dialog!!.findViewById(R.id.message) //Loading the TextView from the progressbar.xml
        // An empty message leaves the layout's own text.
        if (msg != "") {
            tv.text = msg
        }
        m_Dialog!!.show() //Showing the dialog
    }

    fun Dismiss() {
        if (m_Dialog != null) {
            if (m_Dialog!!.isShowing()) {
                m_Dialog!!.dismiss()
            }
        }
    }
}
