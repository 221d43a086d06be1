/*
 * Handles a tap on the get-OTP button. It checks the mobile number in registeredMobEt, then posts
 * that number with the activity's device id to the GetOTP endpoint through Retrofit. The request
 * body and progress dialog are held on the LoginActivity (postBody, pDialog) and shared with it. A
 * successful reply locks the number field, swaps the get-OTP button for the submit button and
 * shows the activity's OTP row. A status "0" reply only shows the server's message.
 */
package com.cylara.nhphris

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.cylara.nhphris.DataModel.dataclassobject
import com.cylara.nhphris.Utils.ConnectivityUtils
import com.cylara.nhphris.Utils.StringUtils
import com.cylara.nhphris.Utils.ToastUtils
import com.cylara.nhphris.network.WebServiceClient
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MobileVerifyClickListener(private val activity: LoginActivity, private val registeredMobEt: EditText, private val getOtpBtn: Button, private val btnSubmit: Button) : View.OnClickListener {

    override fun onClick(view: View) {
        if (StringUtils.isNullOrEmpty(registeredMobEt.text.toString())) {
            registeredMobEt.error = activity.getString(R.string.field_required)
            registeredMobEt.isFocusable = true
            registeredMobEt.requestFocus()
            return
        }

        // A nine-digit entry is refused here with a toast, before the first-digit check runs.
        if (registeredMobEt.text.toString().length < 10) {
            Toast.makeText(activity, "Please enter valid mobile number.", Toast.LENGTH_SHORT).show()
            return
        } else if (registeredMobEt.text.toString().substring(0, 1).toInt() < 5) {
            // The first digit of the number must be 5 or higher
            registeredMobEt.error = activity.getString(R.string.valid_mobile)
            registeredMobEt.isFocusable = true
            registeredMobEt.requestFocus()
            return
        }

        if (ConnectivityUtils.isNetworkEnabled(activity)) {
            val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager

            imm.hideSoftInputFromWindow(registeredMobEt.windowToken, 0)
            try {

                if (!ConnectivityUtils.isNetworkEnabled(activity))
                    ToastUtils.showToast(activity, activity.getString(R.string.check_interner))
                else if (ConnectivityUtils.isNetworkEnabled(activity)) {

                    // The progress dialog opens before the request and is dismissed in both
                    // callbacks below.
                    activity.pDialog!!.Show(activity, "")

                    try {
                        val json = JSONObject()

                        json.put("mobile_number", registeredMobEt.text.toString())
                        json.put("device_id", activity.deviceId.toString())

                        // The JSON object is serialised with the activity's JSON media type. The
                        // body is stored on the activity and read back when the call is enqueued.
                        activity.postBody = okhttp3.RequestBody.create(activity.JSON, json.toString())


                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }


                    // A service instance is created from the shared client on each click.
                    val service = WebServiceClient.getClient().create(BackEndApi::class.java)
                    // enqueue() returns at once, and Retrofit delivers the callbacks on the
                    // Android main thread, so they can touch views directly.
                    service.GetOTP(activity.postBody).enqueue(object : Callback<dataclassobject.VerifyMobile> {
                        override fun onResponse(call: Call<dataclassobject.VerifyMobile>, response: Response<dataclassobject.VerifyMobile>) {

                            val statusCode = response.code()
                            // body() is null for a non-2xx reply, which makes message and status
                            // null. For example, an HTTP 500 matches neither branch and only
                            // dismisses the progress dialog.
                            val mobileResponse = response.body()
                            val message = mobileResponse?.message
                            val status = mobileResponse?.status

                            // Both conditions must hold. Status "1" with HTTP 200 advances to the
                            // OTP step, while any other status with 200, apart from "0", falls
                            // through silently.
                            if (status=="1" && statusCode==200) {
                                try {
                                    // Disabling the field stops the number from being changed
                                    // after an OTP has been requested for it.
                                    registeredMobEt.isEnabled = false
                                    getOtpBtn.visibility = View.GONE
                                    btnSubmit.visibility = View.VISIBLE
                                    activity.lv_otp.visibility = View.VISIBLE
                                } catch (e: Exception) {
                                }
                            } else if (status=="0" && statusCode==200) {
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                            }


                            // This runs after every response, whatever its status.
                            activity.pDialog!!.Dismiss()
                        }

                        override fun onFailure(call: Call<dataclassobject.VerifyMobile>, t: Throwable) {
                            // onFailure covers failures where no HTTP response arrived. It logs
                            // only a fixed tag and clears the progress dialog, with no message for
                            // the user.
                            Log.d("ERROR : ", " ")
                            activity.pDialog!!.Dismiss()
                        }
                    })
                } else ToastUtils.showToast(activity, activity.resources.getString(R.string.check_interner))

            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.check_interner))
        }
    }
}
