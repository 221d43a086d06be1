/*
 * Turns the financial-month reply into one label list and one id list, which all four month
 * spinners of GpfEntryActivity share. onResponse dismisses the progress dialog first. When the
 * body status is "1" and HTTP is 200, it rebuilds both lists, builds a single ArrayAdapter and
 * sets it on each spinner with its own listener. Status "0" or an empty response_data shows the
 * server message as a toast, and onFailure only logs and dismisses.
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
 * Fills the four month spinners of the GPF entry form with the months of the picked closing year.
 * The lists are refilled on each year pick.
 */
class GpfBindMonthsCallback(var activity: GpfEntryActivity) : Callback<dataclassobject.FinMasterInfo?> {

    override fun onResponse(call: Call<dataclassobject.FinMasterInfo?>, response: Response<dataclassobject.FinMasterInfo?>) {
        val statusCode = response.code()
        val monthinfo = response.body()
        activity.message = monthinfo!!.message
        activity.pDialog!!.Dismiss()
        when {
            // Both checks must hold. A non-200 code falls through both branches with no toast.
            monthinfo.status.equals("1") && statusCode == 200 -> {

                if (monthinfo.response_data.size > 0) {
                    // Only the first response_data entry and its first data element are read.
                    activity.monthsdata = monthinfo.response_data[0].data[0].financial_month_list

                    // A placeholder at index 0 with id "0" keeps labels and ids aligned, as in
                    // the other GPF spinners.
                    activity.monthsListString.clear()
                    activity.monthsIds.clear()
                    activity.monthsListString.add(activity.getString(R.string.select_text))
                    activity.monthsIds.add("0")
                    for (i in activity.monthsdata!!.indices) {
                        activity.monthsListString.add(activity.monthsdata!![i].name)
                        activity.monthsIds.add(activity.monthsdata!![i].id)
                    }

                    // All four spinners share this one adapter. Each listener reads monthsIds by
                    // position, so position 3 gives the id of the third month from the reply.
                    activity.arrayAdapterMonths = ArrayAdapter(activity,
                            R.layout.simple_list_item_4,
                            activity.monthsListString)
                    activity.spinnerCreditFromMonth.adapter = activity.arrayAdapterMonths
                    // Each listener gets this callback and reaches the activity through it.
                    activity.spinnerCreditFromMonth.onItemSelectedListener = GpfCreditFromMonthListener(this)
                    activity.spinnerCreditToMonth.adapter = activity.arrayAdapterMonths
                    activity.spinnerCreditToMonth.onItemSelectedListener = GpfCreditToMonthListener(this)
                    activity.spinnerwithdrawalFrom.adapter = activity.arrayAdapterMonths
                    activity.spinnerwithdrawalFrom.onItemSelectedListener = GpfWithdrawalFromListener(this)
                    activity.spinnerwithdrawalTo.adapter = activity.arrayAdapterMonths
                    activity.spinnerwithdrawalTo.onItemSelectedListener = GpfWithdrawalToListener(this)
                } else {
                    Toast.makeText(activity, activity.message, Toast.LENGTH_LONG).show()
                }
            }
            monthinfo.status.equals("0") && statusCode == 200 -> {
                Toast.makeText(activity, activity.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onFailure(call: Call<dataclassobject.FinMasterInfo?>, t: Throwable) {
        Log.d("ERROR : ", " $t")
        activity.pDialog!!.Dismiss()
    }
}
