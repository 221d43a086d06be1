/*
 * Checks the GPF entry form kept on GpfEntryActivity and, once every required value is present and
 * the network is available, uploads it as one multipart request. onClick reads text fields,
 * selected ids and the FilePath map from the owner. It writes each RequestBody and
 * MultipartBody.Part back onto the owner's fields, and the SAVE_GPF_DETAILS call then reads them
 * from there, so the owner is the state shared by checking, part building and sending. Every part
 * must be assigned before the call is made, because the call takes its arguments from the owner
 * and not from locals. The response goes to a SaveGpfCallback built with this listener.
 */
package com.cylara.nhphris.Activity.SubPanel

import android.util.Log
import android.view.View
import android.widget.Toast

import com.cylara.nhphris.BackEndApi
import com.cylara.nhphris.R
import com.cylara.nhphris.Utils.ConnectivityUtils
import com.cylara.nhphris.Utils.StringUtils.isNullOrEmpty
import com.cylara.nhphris.network.WebServiceClient

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Submit handler for GpfEntryActivity. It checks the form top to bottom and stops at the first
 * missing value, so only one error is shown at a time. It then builds every multipart part onto
 * the owner's fields and sends them in a single SAVE_GPF_DETAILS call.
 */
class SaveGpfClickListener(val owner: GpfEntryActivity) :
    View.OnClickListener {
    /**
     * The clicked view is never read, and every value comes from owner. Each early return leaves
     * the owner's request fields as they were from any earlier click, and the request is only
     * queued after all checks pass.
     */
    override fun onClick(view: View?) {
        //Entry Controls Code Starts Here
            if (isNullOrEmpty(owner.ed_subscriber_name.text.toString())) {
                // Text fields report a missing value through error and focus, and the same three
                // steps repeat for each EditText below. isFocusable is set first because
                // requestFocus has no effect on a view that cannot take focus.
                owner.ed_subscriber_name.error = owner.getString(R.string.field_required)
                owner.ed_subscriber_name.isFocusable = true
                owner.ed_subscriber_name.requestFocus()
                return
            }
            if (isNullOrEmpty(owner.ed_gpf_accountno.text.toString())) {
                owner.ed_gpf_accountno.error = owner.getString(R.string.field_required)
                owner.ed_gpf_accountno.isFocusable = true
                owner.ed_gpf_accountno.requestFocus()
                return
            }
            if (isNullOrEmpty(owner.ed_designation.text.toString())) {
                owner.ed_designation.error = owner.getString(R.string.field_required)
                owner.ed_designation.isFocusable = true
                owner.ed_designation.requestFocus()
                return
            }
            if (isNullOrEmpty(owner.ed_department.text.toString())) {
                owner.ed_department.error = owner.getString(R.string.field_required)
                owner.ed_department.isFocusable = true
                owner.ed_department.requestFocus()
                return
            }

            if (isNullOrEmpty(owner.ed_basic_pay.text.toString())) {
                owner.ed_basic_pay.error = owner.getString(R.string.field_required)
                owner.ed_basic_pay.isFocusable = true
                owner.ed_basic_pay.requestFocus()
                return
            }
            if (isNullOrEmpty(owner.ed_doj.text.toString())) {
                owner.ed_doj.error = owner.getString(R.string.field_required)
                owner.ed_doj.isFocusable = true
                owner.ed_doj.requestFocus()
                return
            }
            if (isNullOrEmpty(owner.ed_superannuation.text.toString())) {
                owner.ed_superannuation.error = owner.getString(R.string.field_required)
                owner.ed_superannuation.isFocusable = true
                owner.ed_superannuation.requestFocus()
                return
            }
            // Values chosen from lists are held as id strings on the owner, not in an EditText, so
            // there is no field to carry an error and a Toast is shown instead.
            if (isNullOrEmpty(owner.closingFinYearId)) {
                Toast.makeText(owner, "Please select year of closing balance", Toast.LENGTH_LONG).show()
                return
            }
            if (isNullOrEmpty(owner.CreditFromMonthId)) {
                Toast.makeText(owner, "Please select credit from month", Toast.LENGTH_LONG).show()
                return
            }
            if (isNullOrEmpty(owner.CreditToMonthId)) {
                Toast.makeText(owner, "Please select credit to month", Toast.LENGTH_LONG).show()
                return
            }
            if (isNullOrEmpty(owner.ed_monthly_subscription.text.toString())) {
                owner.ed_monthly_subscription.error = owner.getString(R.string.field_required)
                owner.ed_monthly_subscription.isFocusable = true
                owner.ed_monthly_subscription.requestFocus()
                return
            }
            if (isNullOrEmpty(owner.ed_refund_amount.text.toString())) {
                owner.ed_refund_amount.error = owner.getString(R.string.field_required)
                owner.ed_refund_amount.isFocusable = true
                owner.ed_refund_amount.requestFocus()
                return
            }
            if (isNullOrEmpty( owner.withdrawalFromId)) {
                Toast.makeText(owner, "Please select withdrawal during period from", Toast.LENGTH_LONG).show()
                return
            }
            if (isNullOrEmpty( owner.withdrawalToId)) {
                Toast.makeText(owner, "Please select withdrawal during period to", Toast.LENGTH_LONG).show()
                return
            }
            if (isNullOrEmpty(owner.ed_net_balance_credit.text.toString())) {
                owner.ed_net_balance_credit.error = owner.getString(R.string.field_required)
                owner.ed_net_balance_credit.isFocusable = true
                owner.ed_net_balance_credit.requestFocus()
                return
            }
            if (isNullOrEmpty(owner.ed_amount_withdrawal_required.text.toString())) {
                owner.ed_amount_withdrawal_required.error = owner.getString(R.string.field_required)
                owner.ed_amount_withdrawal_required.isFocusable = true
                owner.ed_amount_withdrawal_required.requestFocus()
                return
            }
            if (isNullOrEmpty(owner.ed_purpose_withdrawal.text.toString())) {
                owner.ed_purpose_withdrawal.error = owner.getString(R.string.field_required)
                owner.ed_purpose_withdrawal.isFocusable = true
                owner.ed_purpose_withdrawal.requestFocus()
                return
            }
            // The earlier-withdrawal pair is only required when the checkbox value is non-empty
            // and not "0". For example, "1" makes both the year and the amount mandatory, while
            // "0" or an empty value skips both checks.
            if (!isNullOrEmpty(owner.checkBoxIsWithdrawalVal) && owner.checkBoxIsWithdrawalVal != "0") {
                if (isNullOrEmpty(owner.earlyFinYearId)) {
                    Toast.makeText(owner, "Please select earlier withdrawal year.", Toast.LENGTH_LONG).show()
                    return
                }
                if (isNullOrEmpty(owner.ed_earlier_withdrawal.text.toString())) {
                    owner.ed_earlier_withdrawal.error = owner.getString(R.string.field_required)
                    owner.ed_earlier_withdrawal.isFocusable = true
                    owner.ed_earlier_withdrawal.requestFocus()
                    return
                }
            }
            // Authority, bank and the year and month selections are checked only for a non-empty
            // id, so any selected id passes.
            if (isNullOrEmpty( owner.authorityId)) {
                Toast.makeText(owner, "Please select name authority maintaning the provident fund.", Toast.LENGTH_LONG).show()
                return
            }
            if (isNullOrEmpty(owner.ed_personal_salary_accountno.text.toString())) {
                owner.ed_personal_salary_accountno.error = owner.getString(R.string.field_required)
                owner.ed_personal_salary_accountno.isFocusable = true
                owner.ed_personal_salary_accountno.requestFocus()
                return
            }
            if (isNullOrEmpty( owner.bankId)) {
                Toast.makeText(owner, "Please select name of bank.", Toast.LENGTH_LONG).show()
                return
            }
            if (isNullOrEmpty(owner.ed_ifsc_code.text.toString())) {
                owner.ed_ifsc_code.error = owner.getString(R.string.field_required)
                owner.ed_ifsc_code.isFocusable = true
                owner.ed_ifsc_code.requestFocus()
                return
            }
            // Each required image is looked up by its key in FilePath and the stored value is
            // turned into a string. The same keys are read again when the file parts are built
            // below, so a key renamed here must be renamed there too.
            if (isNullOrEmpty(owner.FilePath["ivImagepreviewgpf"].toString())) {
                Toast.makeText(owner, "Please Upload GPF Document Image.", Toast.LENGTH_LONG).show()
                return
            }
            if (isNullOrEmpty(owner.FilePath["ivImagepreviewpassbook"].toString())) {
                Toast.makeText(owner, "Please Upload Passbook Document Image.", Toast.LENGTH_LONG).show()
                return
            }
            if (isNullOrEmpty(owner.FilePath["ivImagepreviewundertaking"].toString())) {
                Toast.makeText(owner, "Please Upload Undertaken Document Image.", Toast.LENGTH_LONG).show()
                return
            }
        //Saving Code Starts Here
        if (ConnectivityUtils.isNetworkEnabled(owner)) {
            // When isNetworkEnabled returns false, onClick ends without a message and nothing is
            // sent. Otherwise the progress dialog is shown before the request is queued, and
            // nothing in this method hides it again.
            owner.pDialog!!.Show(owner, "")
            try {
                // No entries are ever put into params, so it serializes to an empty JSON object in
                // both the log line and postBody below.
                val params = JSONObject()
                // Each text value becomes a form part with MultipartBody.FORM as its media type.
                // It is sent exactly as typed, so a basic pay entered as " 25000" keeps its
                // leading space.
                owner.subscriber_name = RequestBody.create(MultipartBody.FORM, owner.ed_subscriber_name.text.toString())
                owner.gpf_account_no = RequestBody.create(MultipartBody.FORM, owner.ed_gpf_accountno.text.toString())
                owner.designation = RequestBody.create(MultipartBody.FORM, owner.ed_designation.text.toString())
                owner.department = RequestBody.create(MultipartBody.FORM, owner.ed_department.text.toString())
                owner.basic_pay = RequestBody.create(MultipartBody.FORM, owner.ed_basic_pay.text.toString())
                owner.doj = RequestBody.create(MultipartBody.FORM, owner.ed_doj.text.toString())
                owner.superannuation = RequestBody.create(MultipartBody.FORM, owner.ed_superannuation.text.toString())
                // The selected ids are sent as the stored strings, with no conversion.
                owner.closing_finYear = RequestBody.create(MultipartBody.FORM, owner.closingFinYearId)
                owner.credit_from_month = RequestBody.create(MultipartBody.FORM, owner.CreditFromMonthId)
                owner.credit_to_month = RequestBody.create(MultipartBody.FORM, owner.CreditToMonthId)
                owner.monthly_subscription = RequestBody.create(MultipartBody.FORM, owner.ed_monthly_subscription.text.toString())
                owner.refund_amount = RequestBody.create(MultipartBody.FORM, owner.ed_refund_amount.text.toString())
                owner.withdrawal_from = RequestBody.create(MultipartBody.FORM, owner.withdrawalFromId)
                owner.withdrawal_to = RequestBody.create(MultipartBody.FORM, owner.withdrawalToId)
                owner.net_balance = RequestBody.create(MultipartBody.FORM, owner.ed_net_balance_credit.text.toString())
                owner.amount_withdrawal = RequestBody.create(MultipartBody.FORM, owner.ed_amount_withdrawal_required.text.toString())
                owner.purpose_withdrawal = RequestBody.create(MultipartBody.FORM, owner.ed_purpose_withdrawal.text.toString())
                // This field is not among the checked ones, so it can be sent as an empty part.
                owner.rule_under_req_covered = RequestBody.create(MultipartBody.FORM, owner.ed_rule_under_req_covered.text.toString())
                owner.authority_name = RequestBody.create(MultipartBody.FORM, owner.authorityId)
                owner.salary_account = RequestBody.create(MultipartBody.FORM, owner.ed_personal_salary_accountno.text.toString())
                owner.bank_id = RequestBody.create(MultipartBody.FORM, owner.bankId)
                owner.ifsc_code = RequestBody.create(MultipartBody.FORM, owner.ed_ifsc_code.text.toString())
                // A file part takes the form field name, the last segment of the stored path as
                // its file name, and the file itself as the body. For example, a path ending in
                // "/DCIM/gpf.jpg" is sent under "gpf_statement" with file name "gpf.jpg".
                var fileRequestBody: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), File(owner.FilePath["ivImagepreviewgpf"].toString()))
                owner.gpf_statement = MultipartBody.Part.createFormData("gpf_statement", File(owner.FilePath["ivImagepreviewgpf"].toString()).name, fileRequestBody)
                fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), File(owner.FilePath["ivImagepreviewpassbook"].toString()))
                owner.bank_passbook = MultipartBody.Part.createFormData("bank_passbook", File(owner.FilePath["ivImagepreviewpassbook"].toString()).name, fileRequestBody)
                fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), File(owner.FilePath["ivImagepreviewundertaking"].toString()))
                owner.undertaking = MultipartBody.Part.createFormData("undertaking", File(owner.FilePath["ivImagepreviewundertaking"].toString()).name, fileRequestBody)
                fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), File(owner.FilePath["ivImagepreviewmedicalCertificate"].toString()))
                // The medical certificate is optional. When a path is stored, it is sent like the
                // other images.
                if (!isNullOrEmpty(owner.FilePath["ivImagepreviewmedicalCertificate"].toString())) {
                    fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), File(owner.FilePath["ivImagepreviewmedicalCertificate"].toString()))
                    owner.medical_certificate = MultipartBody.Part.createFormData("medical_certificate", File(owner.FilePath["ivImagepreviewmedicalCertificate"].toString()).name, fileRequestBody)
                } else {
                    // With no certificate, a part named medical_certificate is still built, with
                    // an empty file name and an empty body, so the call always has a value for
                    // that argument.
                    fileRequestBody = RequestBody.create(MultipartBody.FORM, "")
                    owner.medical_certificate = MultipartBody.Part.createFormData("medical_certificate", "", fileRequestBody)
                }
                // This repeats the checkbox test used during checking, so the parts sent always
                // agree with what was checked. A value of "1" sends the chosen year id, the typed
                // amount and the flag "1".
                if (!isNullOrEmpty(owner.checkBoxIsWithdrawalVal) && owner.checkBoxIsWithdrawalVal != "0") {
                    owner.earlyFinYear = RequestBody.create(MultipartBody.FORM, owner.earlyFinYearId)
                    owner.earlyYearAmount = RequestBody.create(MultipartBody.FORM, owner.ed_earlier_withdrawal.text.toString())
                    owner.is_withdrawal_taken_earlier = RequestBody.create(MultipartBody.FORM, "1")
                } else {
                    // When no earlier withdrawal is marked, all three parts are still created,
                    // with empty year and amount and the flag "0", so none of the call's arguments
                    // is left unset or left over from an earlier click.
                    owner.earlyFinYear = RequestBody.create(MultipartBody.FORM, "")
                    owner.earlyYearAmount = RequestBody.create(MultipartBody.FORM, "")
                    owner.is_withdrawal_taken_earlier = RequestBody.create(MultipartBody.FORM, "0")
                }
                Log.e("@@Logoutparams", params.toString())
                owner.postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // This call sits outside the try block, so it runs even if building the parts above
            // throws a JSONException. Its arguments are positional and must follow the parameter
            // order of SAVE_GPF_DETAILS in BackEndApi. Note the order is_withdrawal_taken_earlier,
            // earlyYearAmount, earlyFinYear, which differs from the order in which they are built.
            // enqueue returns at once and the response reaches SaveGpfCallback, which receives
            // this listener and through it the public owner.
            WebServiceClient.getClient().create(BackEndApi::class.java).SAVE_GPF_DETAILS(
                    owner.subscriber_name, owner.gpf_account_no, owner.designation, owner.department, owner.basic_pay, owner.doj,
                    owner.superannuation, owner.closing_finYear, owner.credit_from_month, owner.credit_to_month, owner.monthly_subscription,
                    owner.refund_amount, owner.withdrawal_from, owner.withdrawal_to, owner.net_balance, owner.amount_withdrawal, owner.purpose_withdrawal, owner.rule_under_req_covered, owner.authority_name, owner.salary_account,
                    owner.bank_id, owner.ifsc_code, owner.is_withdrawal_taken_earlier, owner.earlyYearAmount, owner.earlyFinYear, owner.gpf_statement,
                    owner.bank_passbook, owner.undertaking, owner.medical_certificate).enqueue(SaveGpfCallback(this))
        }
    }

}
