/*
 * Handles the Retrofit reply for the GPF master data request and fills the GpfEntryActivity form
 * from the first record of the first response_data entry. The authority, bank and financial-year
 * lists each become a pair of parallel lists, display names and ids, both starting with a
 * placeholder at index 0. Each pair is bound to a spinner whose listener turns a selected position
 * back into an id through that shared index. The financial-year lists back two spinners. Both
 * callbacks dismiss the activity's progress dialog, and a status "0" reply or an empty
 * response_data shows the server message as a toast.
 */
package com.cylara.nhphris.Activity.SubPanel

import android.util.Log
import android.widget.ArrayAdapter
import android.widget.Toast

import com.cylara.nhphris.DataModel.dataclassobject
import com.cylara.nhphris.R
import com.cylara.nhphris.Utils.StringUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GpfPreDataCallback(var activity: GpfEntryActivity) : Callback<dataclassobject.GPFMasterInfo?> {

    override fun onResponse(call: Call<dataclassobject.GPFMasterInfo?>, response: Response<dataclassobject.GPFMasterInfo?>) {
        val statusCode = response.code()
        val gpfinfo = response.body()
        // Stored as "" when the body is null, so the toasts below always have a string to show.
        activity.message = gpfinfo?.message ?: ""
        // Dismissed before the status checks so the dialog closes for every reply, including
        // non-200 codes that match no branch of the when.
        activity.pDialog!!.Dismiss()
        // A null body, a non-200 code or any other status matches no branch and shows nothing to
        // the user.
        when {
            gpfinfo?.status == "1" && statusCode == 200 -> {

                // A non-empty response_data fills the form; an empty one shows the server message
                // instead.
                if (gpfinfo.response_data.size > 0) {
                    activity.ed_subscriber_name.setText(gpfinfo.response_data[0].data[0].subscriber_name)
                    activity.ed_gpf_accountno.setText(gpfinfo.response_data[0].data[0].gpf_account_number)
                    activity.ed_designation.setText(gpfinfo.response_data[0].data[0].designation)
                    activity.ed_department.setText(gpfinfo.response_data[0].data[0].department)
                    activity.ed_basic_pay.setText(gpfinfo.response_data[0].data[0].basic_pay)
                    activity.ed_doj.setText(gpfinfo.response_data[0].data[0].joining_date)
                    activity.ed_superannuation.setText(gpfinfo.response_data[0].data[0].retirement_date)
                    activity.ed_personal_salary_accountno.setText(gpfinfo.response_data[0].data[0].account_number)
                    activity.ed_ifsc_code.setText(gpfinfo.response_data[0].data[0].ifsc_code)
                    // Preset from the subscriber record; checked below to decide whether the bank
                    // spinner gets locked.
                    activity.bankId = gpfinfo.response_data[0].data[0].bank

                    //Authority Data Bind ----------------------------------------------------------------------

                    activity.authoritydata = gpfinfo.response_data[0].data[0].gpf_authority_list

                    // Index 0 of both lists is the placeholder with id "0", so spinner position i
                    // maps to authorityIds[i]; for example, picking position 2 gives
                    // authorityIds[2], the id of authoritydata[1].
                    if (activity.authoritydata!!.size > 0) {
                        activity.authorityListString.add(activity.getString(R.string.select_text))
                        activity.authorityIds.add("0")
                        for (i in activity.authoritydata!!.indices) {
                            activity.authorityListString.add(activity.authoritydata!![i].name)
                            activity.authorityIds.add(activity.authoritydata!![i].id)
                        }

                        activity.arrayAdapterAuthority = ArrayAdapter(activity,
                                R.layout.simple_list_item_4,
                                activity.authorityListString)
                        activity.spinnerAuthority.adapter = activity.arrayAdapterAuthority
                        // The listener receives this callback only so that it can reach the
                        // activity's fields.
                        activity.spinnerAuthority.onItemSelectedListener = GpfAuthorityListener(this)
                    }

                    //Bank List Bind ----------------------------------------------------------------------

                    activity.bankListdata = gpfinfo.response_data[0].data[0].bank_list

                    // Same placeholder-plus-entries layout as the authority lists, so bankIds and
                    // bankListString stay aligned by position.
                    if (activity.bankListdata!!.size > 0) {
                        activity.bankListString.add(activity.getString(R.string.select_text))
                        activity.bankIds.add("0")
                        for (i in activity.bankListdata!!.indices) {
                            activity.bankListString.add(activity.bankListdata!![i].name)
                            activity.bankIds.add(activity.bankListdata!![i].id)
                        }

                        activity.arrayAdapterBank = ArrayAdapter(activity,
                                R.layout.simple_list_item_4,
                                activity.bankListString)
                        activity.spinnerNameofBank.adapter = activity.arrayAdapterBank
                        activity.spinnerNameofBank.onItemSelectedListener = GpfBankListener(this)
                        // When the record already names a bank, the spinner is moved to the row
                        // whose id matches (bankId "12" at bankIds index 3 selects row 3) and then
                        // disabled so the user cannot change it.
                        if (!StringUtils.isNullOrEmpty(activity.bankId)) {
                            activity.spinnerNameofBank.setSelection(activity.bankIds.indexOf(activity.bankId))
                            activity.spinnerNameofBank.isEnabled = false
                        }

                    }


                    //Financial year List Bind ----------------------------------------------------------------------

                    activity.finYeardata = gpfinfo.response_data[0].data[0].financial_year_list

                    // Same layout again; the listener set here also calls BindMonths, so choosing
                    // a closing year loads the month lists.
                    if (activity.finYeardata!!.size > 0) {
                        activity.finYearListString.add(activity.getString(R.string.select_text))
                        activity.finYearIds.add("0")
                        for (i in activity.finYeardata!!.indices) {
                            activity.finYearListString.add(activity.finYeardata!![i].name)
                            activity.finYearIds.add(activity.finYeardata!![i].id)
                        }

                        activity.arrayAdapterfinYear = ArrayAdapter(activity,
                                R.layout.simple_list_item_4,
                                activity.finYearListString)
                        activity.spinnerClosingBalance.adapter = activity.arrayAdapterfinYear
                        activity.spinnerClosingBalance.onItemSelectedListener = GpfFinYearListener(this)
                    }


                    // The second spinner gets its own adapter over the same finYearListString, so
                    // both spinners list the same years, but this one only records earlyFinYearId.
                    if (activity.finYeardata!!.size > 0) {
                        activity.arrayAdapterfinYear = ArrayAdapter(activity,
                                R.layout.simple_list_item_4,
                                activity.finYearListString)
                        activity.spinnerEarlierWithdrawalYear.adapter = activity.arrayAdapterfinYear
                        activity.spinnerEarlierWithdrawalYear.onItemSelectedListener = GpfEarlyFinYearListener(this)
                    }
                } else {
                    Toast.makeText(activity, activity.message, Toast.LENGTH_LONG).show()
                }
            }
            // The server reported failure with a normal HTTP status; its message is shown as it
            // is.
            gpfinfo?.status == "0" && statusCode == 200 -> {
                Toast.makeText(activity, activity.message, Toast.LENGTH_LONG).show()
            }
        }


    }

    override fun onFailure(call: Call<dataclassobject.GPFMasterInfo?>?, t: Throwable?) {
        // Network or parsing failures are only logged; the user sees the dialog close with no
        // message.
        Log.d("ERROR : ", " $t")
        activity.pDialog!!.Dismiss()
    }


}
