/*
 * Validates the leave form held on LeaveEntryActivity and posts it as a multipart request, using
 * the activity as shared state: each request part is stored back onto its fields before the call.
 * The network check, progress dialog, part building and enqueued call run only after all five
 * checks pass. The callback dismisses the dialog on either outcome. Only a reply with status "1"
 * and HTTP 200 opens LeavePanelActivity and finishes the entry screen.
 */
package com.cylara.nhphris.Activity.SubPanel

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast

import com.cylara.nhphris.Activity.Panel.LeavePanelActivity
import com.cylara.nhphris.BackEndApi
import com.cylara.nhphris.DataModel.dataclassobject
import com.cylara.nhphris.R
import com.cylara.nhphris.Utils.ConnectivityUtils
import com.cylara.nhphris.Utils.StringUtils.isNullOrEmpty
import com.cylara.nhphris.network.WebServiceClient

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Submit handler for LeaveEntryActivity. It checks the form top to bottom and stops at the first
 * missing value, then sends the leave application with its three document slots in one
 * SAVE_LEAVE call.
 */
class SaveLeaveClickListener(val activity: LeaveEntryActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Picked values (leave type, location) are reported by toast, while typed fields get an
        // inline error and focus instead.
        if (isNullOrEmpty(activity.LeaveTypeId)) {
            Toast.makeText(activity, "Please select leave type.", Toast.LENGTH_LONG).show()
            return
        }
        if (isNullOrEmpty(activity.ed_fromdate.text.toString())) {
            activity.ed_fromdate.error = activity.getString(R.string.field_required)
            // The field is made focusable first because requestFocus does nothing on a view that
            // cannot take focus.
            activity.ed_fromdate.isFocusable = true
            activity.ed_fromdate.requestFocus()
            return
        }
        if (isNullOrEmpty(activity.ed_todate.text.toString())) {
            activity.ed_todate.error = activity.getString(R.string.field_required)
            activity.ed_todate.isFocusable = true
            activity.ed_todate.requestFocus()
            return
        }
        if (isNullOrEmpty(activity.locationId)) {
            Toast.makeText(activity, "Please select location.", Toast.LENGTH_LONG).show()
            return
        }
        if (isNullOrEmpty(activity.ed_Reason.text.toString())) {
            activity.ed_Reason.error = activity.getString(R.string.field_required)
            activity.ed_Reason.isFocusable = true
            activity.ed_Reason.requestFocus()
            return
        }
        //Saving Code Starts Here
        if (ConnectivityUtils.isNetworkEnabled(activity)) {
            // With no network the click ends silently, with no dialog and no message.
            activity.pDialog!!.Show(activity, "")
            activity.year = RequestBody.create(MultipartBody.FORM, activity.ed_year.text.toString())
            activity.fromdate = RequestBody.create(MultipartBody.FORM, activity.ed_fromdate.text.toString())
            activity.todate = RequestBody.create(MultipartBody.FORM, activity.ed_todate.text.toString())
            activity.leaveType = RequestBody.create(MultipartBody.FORM, activity.LeaveTypeId)
            activity.location = RequestBody.create(MultipartBody.FORM, activity.locationId)
            activity.reason = RequestBody.create(MultipartBody.FORM, activity.ed_Reason.text.toString())
            // The half-day values skip the checks above and are sent as they stand, so an empty
            // value becomes an empty part.
            activity.from_halfday = RequestBody.create(MultipartBody.FORM, activity.from_half_day)
            activity.to_halfday = RequestBody.create(MultipartBody.FORM, activity.to_half_day)
            // Each slot pairs a form part name with the FilePath key of its preview, and all three
            // are built whether or not a file was chosen.
            activity.document1 = document("document1", "iv_imagepreview1")
            activity.document2 = document("document2", "iv_imagepreview2")
            activity.document3 = document("document3", "iv_imagepreview3")
            // Arguments are positional, so this order, with to_halfday before from_halfday, has to
            // follow SAVE_LEAVE's parameter list.
            WebServiceClient.getClient().create(BackEndApi::class.java).SAVE_LEAVE(
                    activity.year, activity.fromdate, activity.todate, activity.leaveType, activity.location, activity.reason,
                    activity.document1, activity.document2, activity.document3, activity.to_halfday, activity.from_halfday
            ).enqueue(object : Callback<dataclassobject.ResultResponse> {
                override fun onResponse(call: Call<dataclassobject.ResultResponse>, response: Response<dataclassobject.ResultResponse>) {
                    val statusCode = response.code()
                    val result = response.body()
                    // Retrofit gives a null body for a non-2xx status, which leaves message empty,
                    // so the toast below shows blank text.
                    activity.message = result?.message ?: ""
                    activity.pDialog!!.Dismiss()
                    Toast.makeText(activity, activity.message, Toast.LENGTH_LONG).show()
                    // For example, HTTP 200 with status "0" shows the server's message but keeps
                    // the user on the form.
                    if (result?.status == "1" && statusCode == 200) {
                        val intent = Intent(activity, LeavePanelActivity::class.java)
                        activity.startActivity(intent)
                        activity.finish()
                    }
                }

                // On a connection or parsing failure only the dialog closes, and the user stays on
                // the form with no toast.
                override fun onFailure(call: Call<dataclassobject.ResultResponse>, t: Throwable) {
                    Log.d("ERROR : ", " $t")
                    activity.pDialog!!.Dismiss()
                }
            })
        }
    }

    /**
     * The file saved for the slot, or, for a slot with none, an empty part with an empty file name,
     * so the call never misses an argument.
     */
    private fun document(name: String, slot: String): MultipartBody.Part {
        // toString() turns a missing entry into "null", which isNullOrEmpty also rejects.
        if (!isNullOrEmpty(activity.FilePath[slot].toString())) {
            val file = File(activity.FilePath[slot].toString())
            // The file is read from disk when the request is written and is named by its own file
            // name.
            return MultipartBody.Part.createFormData(name, file.name, RequestBody.create(MediaType.parse("multipart/form-data"), file))
        }
        return MultipartBody.Part.createFormData(name, "", RequestBody.create(MultipartBody.FORM, ""))
    }
}
