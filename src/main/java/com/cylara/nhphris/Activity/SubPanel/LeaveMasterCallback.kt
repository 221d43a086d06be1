/*
 * Fills two parallel label and id list pairs on LeaveEntryActivity, one for leave types and one
 * for locations, and binds each pair to its spinner. The progress dialog is dismissed before the
 * status is checked. Only a body status of "1" with HTTP 200 binds anything. Each pair is built
 * only when the server sent entries for it, so an empty leave type list does not stop the
 * locations from being bound.
 */
package com.cylara.nhphris.Activity.SubPanel

import android.util.Log
import android.widget.ArrayAdapter
import android.widget.Toast

import com.cylara.nhphris.DataModel.dataclassobject
import com.cylara.nhphris.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fills the leave type and location spinners of the leave form from the master-data reply.
 */
class LeaveMasterCallback(var activity: LeaveEntryActivity) : Callback<dataclassobject.LeaveMasterInfo?> {

    override fun onResponse(call: Call<dataclassobject.LeaveMasterInfo?>, response: Response<dataclassobject.LeaveMasterInfo?>) {
        val statusCode = response.code()
        val leaveinfo = response.body()
        activity.message = leaveinfo!!.message
        activity.pDialog!!.Dismiss()
        when {
            leaveinfo.status.equals("1") && statusCode == 200 -> {

                if (leaveinfo.response_data.size > 0) {
                    //Leave Type Bind ----------------------------------------------------------------------

                    activity.leavetypedata = leaveinfo.response_data[0].data[0].leave_types

                    // Unlike the month lists, these lists are appended to without clearing, so the
                    // placeholder lands at index 0 only when they start empty.
                    if (activity.leavetypedata!!.size > 0) {
                        // A placeholder at index 0 with id "0" keeps labels and ids aligned.
                        activity.leavetypeListString.add(activity.getString(R.string.select_text))
                        activity.leavetypeIds.add("0")
                        for (i in activity.leavetypedata!!.indices) {
                            activity.leavetypeListString.add(activity.leavetypedata!![i].name)
                            activity.leavetypeIds.add(activity.leavetypedata!![i].id)
                        }

                        // LeaveTypeListener looks up leavetypeIds by spinner position, so the
                        // labels and ids must be added in the same order, as the loop does.
                        activity.arrayAdapterLeaveType = ArrayAdapter(activity,
                                R.layout.simple_list_item_4,
                                activity.leavetypeListString)
                        activity.spinnerLeavetype.adapter = activity.arrayAdapterLeaveType
                        activity.spinnerLeavetype.onItemSelectedListener = LeaveTypeListener(this)
                    }

                    //Location List Bind ----------------------------------------------------------------------

                    activity.locationListdata = leaveinfo.response_data[0].data[0].location_list

                    // This follows the same pattern as the leave types. Two locations give three
                    // entries, with the placeholder at 0 and the locations at positions 1 and 2.
                    if (activity.locationListdata!!.size > 0) {
                        activity.locationListString.add(activity.getString(R.string.select_text))
                        activity.locationListIds.add("0")
                        for (i in activity.locationListdata!!.indices) {
                            activity.locationListString.add(activity.locationListdata!![i].name)
                            activity.locationListIds.add(activity.locationListdata!![i].id)
                        }

                        activity.arrayAdapterLocationList = ArrayAdapter(activity,
                                R.layout.simple_list_item_4,
                                activity.locationListString)
                        activity.spinnerLocation.adapter = activity.arrayAdapterLocationList
                        activity.spinnerLocation.onItemSelectedListener = LeaveLocationListener(this)
                    }
                } else {
                    Toast.makeText(activity, activity.message, Toast.LENGTH_LONG).show()
                }
            }
            // A 200 reply with status "0" only shows the message. Any other code does nothing
            // beyond the dismissal above.
            leaveinfo.status.equals("0") && statusCode == 200 -> {
                Toast.makeText(activity, activity.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onFailure(call: Call<dataclassobject.LeaveMasterInfo?>, t: Throwable) {
        Log.d("ERROR : ", " $t")
        // On failure the spinners keep their current contents and no message is shown to the user.
        activity.pDialog!!.Dismiss()
    }
}
