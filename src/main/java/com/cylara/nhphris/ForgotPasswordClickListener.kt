/*
 * Builds and shows the forgot-password dialog, and stores each inflated widget and the dialog
 * itself in fields of the LoginActivity so that the activity's methods can read and toggle them.
 * The dialog opens on a first step that shows the user-id and mobile rows with the verify button.
 * The verify button checks those fields and calls activity.verifyUser(). The save button checks
 * the OTP and new password and calls activity.ChangePassword with the stored request_id. This
 * listener sets only the first-step visibility, and the close icon cancels the dialog through
 * activity.alert.
 */
package com.cylara.nhphris

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.cylara.nhphris.Utils.ConnectivityUtils
import com.cylara.nhphris.Utils.StringUtils
import com.cylara.nhphris.Utils.ToastUtils
import org.json.JSONException

class ForgotPasswordClickListener(private val activity: LoginActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // The layout is inflated with a null root because the AlertDialog supplies the parent.
        // Each click inflates a fresh layout, so the activity fields below are replaced by the
        // views of the newest dialog.
        val dialogLayout = LayoutInflater.from(activity).inflate(R.layout.forgot_password_layout_dialog, null)

        activity.builder = AlertDialog.Builder(activity)
        activity.builder.setView(dialogLayout)

        // The close icon stays local because only its own listener below uses it.
        val resetCloseBtn = dialogLayout.findViewById<View>(R.id.resetClose) as ImageView

        activity.btn_save = dialogLayout.findViewById<View>(R.id.btn_save) as Button
        activity.ed_userid = dialogLayout.findViewById<View>(R.id.ed_userid) as EditText
        activity.ed_mobile_no = dialogLayout.findViewById<View>(R.id.ed_mobile_no) as EditText
        activity.otpEd = dialogLayout.findViewById<View>(R.id.ed_otp) as EditText
        activity.ed_newpassword = dialogLayout.findViewById<View>(R.id.ed_newpassword) as EditText
        activity.btn_verify = dialogLayout.findViewById<View>(R.id.btn_verify) as Button
        activity.lv_userid = dialogLayout.findViewById<View>(R.id.lv_userid) as LinearLayout
        activity.lv_mobileno = dialogLayout.findViewById<View>(R.id.lv_mobileno) as LinearLayout
        activity.lv_otp = dialogLayout.findViewById<View>(R.id.lv_otp) as LinearLayout
        activity.lv_newpassword = dialogLayout.findViewById<View>(R.id.lv_newpassword) as LinearLayout

        // GONE removes the OTP and new-password rows and the save button from the layout, so at
        // first the dialog shows only the id and mobile inputs.
        activity.lv_userid.visibility = View.VISIBLE
        activity.lv_mobileno.visibility = View.VISIBLE
        activity.lv_otp.visibility = View.GONE
        activity.lv_newpassword.visibility = View.GONE
        activity.btn_verify.visibility = View.VISIBLE
        activity.btn_save.visibility = View.GONE

        activity.btn_save.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {


                // The checks run in order and stop at the first failure, so an empty OTP is
                // reported before the password is looked at.
                if (StringUtils.isNullOrEmpty(activity.otpEd.text.toString())) {
                    activity.otpEd.error = activity.getString(R.string.field_required)
                    activity.otpEd.isFocusable = true
                    activity.otpEd.requestFocus()
                    return
                }

                if (StringUtils.isNullOrEmpty(activity.ed_newpassword.text.toString())) {
                    activity.ed_newpassword.error = activity.getString(R.string.field_required)
                    activity.ed_newpassword.isFocusable = true
                    activity.ed_newpassword.requestFocus()
                    return
                }

                // This counts typed characters, so "abc12" (5) is refused with a toast while
                // "abc123" (6) passes.
                if (activity.ed_newpassword.text.toString().length < 6) {

                    Toast.makeText(activity, "Password cannot be less than 6 characters.", Toast.LENGTH_SHORT).show()
                    return
                }


                if (ConnectivityUtils.isNetworkEnabled(activity)) {

                    val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager

                    imm.hideSoftInputFromWindow(activity.ed_newpassword.windowToken, 0)


                    try {

                        // The entered OTP goes to the server, which checks it against the one it sent by SMS
                        activity.ChangePassword(activity.otpEd.text.toString(), activity.request_id)

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                } else {
                    // With no network nothing is sent, and the dialog stays open with its input
                    // kept.
                    ToastUtils.showToast(activity, activity.getString(R.string.check_interner))
                }


            }

        })

        activity.btn_verify.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {


                if (StringUtils.isNullOrEmpty(activity.ed_userid.text.toString())) {
                    activity.ed_userid.error = activity.getString(R.string.field_required)
                    activity.ed_userid.isFocusable = true
                    activity.ed_userid.requestFocus()
                    return
                }

                if (StringUtils.isNullOrEmpty(activity.ed_mobile_no.text.toString())) {
                    activity.ed_mobile_no.error = activity.getString(R.string.field_required)
                    activity.ed_mobile_no.isFocusable = true
                    activity.ed_mobile_no.requestFocus()
                    return
                }

                // A number shorter than ten characters, such as nine digits, gets the same
                // required-field error as an empty field.
                if (activity.ed_mobile_no.text.toString().length < 10) {
                    activity.ed_mobile_no.error = activity.getString(R.string.field_required)
                    activity.ed_mobile_no.isFocusable = true
                    activity.ed_mobile_no.requestFocus()
                    return
                }

                if (ConnectivityUtils.isNetworkEnabled(activity)) {

                    val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager

                    imm.hideSoftInputFromWindow(view.windowToken, 0)


                    try {

                        // verifyUser takes no arguments, and the values it may need are reachable
                        // through the activity fields assigned above.
                        activity.verifyUser()


                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                } else {
                    ToastUtils.showToast(activity, activity.getString(R.string.check_interner))
                }


            }

        })


        resetCloseBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // cancel() is used rather than dismiss(), so any cancel listener on the dialog
                // also runs. activity.alert is assigned before show(), so it is set by the time
                // the icon can be tapped.
                activity.alert.cancel()
            }
        })


        // The dialog is created only after the view and all three click listeners are in place.
        activity.alert = activity.builder.create()
        // Outside taps do not close the dialog, which leaves the close icon, the back key or code
        // acting on activity.alert.
        activity.alert.setCanceledOnTouchOutside(false)
        // A transparent window background lets the inflated layout's own background define the
        // dialog's visible shape.
        activity.alert.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // Android requires window features to be requested before content is added, so this call
        // has to come before show().
        activity.alert.requestWindowFeature(Window.FEATURE_NO_TITLE)
        activity.alert.window!!.attributes.windowAnimations = R.style.DialogAnimation
        activity.alert.show()
    }
}
