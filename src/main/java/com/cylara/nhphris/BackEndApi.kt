/*
 * Declares the Retrofit service for the backend. Each method maps one POST endpoint, given as a
 * path relative to the Retrofit base URL, to a Call typed with a model from dataclassobject. Most
 * endpoints take a JSON RequestBody that the caller builds and return a parsed model. The send_*
 * upload endpoints are multipart forms that pair named text fields with file parts. Nothing goes
 * over the network until the caller executes or enqueues the returned Call, and each Call can run
 * only once.
 */
package com.cylara.nhphris

import com.cylara.nhphris.DataModel.dataclassobject

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Retrofit builds a proxy from these annotations, so the path strings, part names and return types
 * are the whole contract with the server and must match it exactly.
 */
interface BackEndApi {
    @Headers("Content-Type: application/json")
    @POST("login")
    fun LOGIN(
        @Body body: RequestBody
    ): Call<dataclassobject.LoginInfo>

    /**
     * Logout parses its reply into the same LoginInfo model as login.
     */
    @Headers("Content-Type: application/json")
    @POST("logout")
    fun LOGOUT(
        @Body body: RequestBody
    ): Call<dataclassobject.LoginInfo>

    /**
     * The get_* lookups from here on share one shape: a JSON body goes in and one typed model
     * comes out. Only the path and the model differ, so a new lookup copies this pattern with the
     * server's exact path.
     */
    @Headers("Content-Type: application/json")
    @POST("get_personal_info")
    fun PERSONALDETAILS(
        @Body body: RequestBody
    ): Call<dataclassobject.ProfileInfo>

    @Headers("Content-Type: application/json")
    @POST("get_address_info")
    fun ADDRESSDETAILS(
        @Body body: RequestBody
    ): Call<dataclassobject.AddressInfo>

    @Headers("Content-Type: application/json")
    @POST("get_education_info")
    fun EDUCATIONDETAILS(
        @Body body: RequestBody
    ): Call<dataclassobject.EducationInfo>

    @Headers("Content-Type: application/json")
    @POST("get_joining_info")
    fun JOININGDETAILS(
        @Body body: RequestBody
    ): Call<dataclassobject.JoiningInfo>

    @Headers("Content-Type: application/json")
    @POST("get_increment_info")
    fun INCREMENTDETAILS(
        @Body body: RequestBody
    ): Call<dataclassobject.IncrementInfo>

    @Headers("Content-Type: application/json")
    @POST("get_promotion_info")
    fun PROMOTIONDETAILS(
        @Body body: RequestBody
    ): Call<dataclassobject.PromotionInfo>


    @Headers("Content-Type: application/json")
    @POST("get_transfer_info")
    fun TRANSFERDETAILS(
        @Body body: RequestBody
    ): Call<dataclassobject.TransferInfo>

    @Headers("Content-Type: application/json")
    @POST("get_bank_info")
    fun BANKDETAILS(
        @Body body: RequestBody
    ): Call<dataclassobject.BankInfo>

    @Headers("Content-Type: application/json")
    @POST("get_family_info")
    fun FAMILYINFO(
        @Body body: RequestBody
    ): Call<dataclassobject.FamilyInfo>

    @Headers("Content-Type: application/json")
    @POST("get_contract_info")
    fun CONTRACTDETAILS(
        @Body body: RequestBody
    ): Call<dataclassobject.ContractInfo>


    @Headers("Content-Type: application/json")
    @POST("get_gpf_master_info")
    fun GPFPRE_DETAILS(
        @Body body: RequestBody
    ): Call<dataclassobject.GPFMasterInfo>

    @Headers("Content-Type: application/json")
    @POST("get_financial_months")
    fun GETMONTHS_DETAILS(
        @Body body: RequestBody
    ): Call<dataclassobject.FinMasterInfo>

    @Multipart
    @POST("send_gpf_withdrawal_request")
    fun SAVE_GPF_DETAILS(
            @Part("subscriber_name") subscriber_name: RequestBody,
            @Part("gpf_account_no") gpf_account_no: RequestBody,
            @Part("designation") designation: RequestBody,
            @Part("department") department: RequestBody,
            @Part("basic_pay") basic_pay: RequestBody,
            @Part("doj") doj: RequestBody,
            @Part("superannuation") superannuation: RequestBody,
            @Part("closing_finYear") closing_finYear: RequestBody,
            @Part("credit_from_month") credit_from_month: RequestBody,
            @Part("credit_to_month") credit_to_month: RequestBody,
            @Part("monthly_subscription") monthly_subscription: RequestBody,
            @Part("refund_amount") refund_amount: RequestBody,
            @Part("withdrawal_from") withdrawal_from: RequestBody,
            @Part("withdrawal_to") withdrawal_to: RequestBody,
            @Part("net_balance") net_balance: RequestBody,
            @Part("amount_withdrawal") amount_withdrawal: RequestBody,
            @Part("purpose_withdrawal") purpose_withdrawal: RequestBody,
            @Part("rule_under_req_covered") rule_under_req_covered: RequestBody,
            @Part("authority_name") authority_name: RequestBody,
            @Part("salary_account") salary_account: RequestBody,
            @Part("bank_id") bank_id: RequestBody,
            @Part("ifsc_code") ifsc_code: RequestBody,
            @Part("is_withdrawal_taken_earlier") is_withdrawal_taken_earlier: RequestBody,
            @Part("earlier_withdrawal_amount") earlier_withdrawal_amount: RequestBody,
            @Part("earlier_withdrawal_year") earlier_withdrawal_year: RequestBody,
            @Part gpf_statement: MultipartBody.Part,
            @Part bank_passbook: MultipartBody.Part,
            @Part undertaking: MultipartBody.Part,
            @Part medical_certificate: MultipartBody.Part): Call<dataclassobject.ResultResponse>

    @Headers("Content-Type: application/json")
    @POST("get_gpf_withdrawal_requests")
    fun VIEW_GPF(
        @Body body: RequestBody
    ): Call<dataclassobject.GpfViewInfo>

    @POST("get_app_version")
    fun GetVersion(
        @Body body: RequestBody
    ): Call<dataclassobject.GetVersionRequest>

    @Headers("Content-Type: application/json")
    @POST("get_service_request_master_info")
    fun SERVICETYPE_MASTER(
        @Body body: RequestBody
    ): Call<dataclassobject.ServiceTypeMasterInfo>

    /**
     * The signature requires the single document part. Its form name comes from how the caller
     * built the MultipartBody.Part, not from this declaration.
     */
    @Multipart
    @POST("send_service_request")
    fun SAVE_SERVICE_REQUEST_DETAILS(
            @Part("service_type") service_type: RequestBody,
            @Part("description") description: RequestBody,
            @Part document: MultipartBody.Part
    ): Call<dataclassobject.ResultResponse>


    @Multipart
    @POST("send_outdoor_duty_request")
    fun SAVE_OUTDOOR_DETAILS(
        @Part("from_date") from_date: RequestBody,
        @Part("to_date") to_date: RequestBody,
        @Part("reason") reason: RequestBody,
        @Part document: MultipartBody.Part
    ): Call<dataclassobject.ResultResponse>

    /**
     * to_halfday and from_halfday go out as to_half_day and from_half_day, because the annotation
     * value sets the field name, not the Kotlin name. They are written after the three document
     * parts.
     */
    @Multipart
    @POST("send_leave_application")
    fun SAVE_LEAVE(
            @Part("year") year: RequestBody,
            @Part("from_date") from_date: RequestBody,
            @Part("to_date") to_date: RequestBody,
            @Part("leave_type") leave_type: RequestBody,
            @Part("location") location: RequestBody,
            @Part("reason") reason: RequestBody,
            @Part document1: MultipartBody.Part,
            @Part document2: MultipartBody.Part,
            @Part document3: MultipartBody.Part,
            @Part("to_half_day") to_halfday: RequestBody,
            @Part("from_half_day") from_halfday: RequestBody
    ): Call<dataclassobject.ResultResponse>

    @Headers("Content-Type: application/json")
    @POST("get_leave_master_info")
    fun LEAVES_MASTER_REQUEST(
        @Body body: RequestBody
    ): Call<dataclassobject.LeaveMasterInfo>

    @Headers("Content-Type: application/json")
    @POST("get_leave_ledger_info")
    fun LEAVELEDGER(
        @Body body: RequestBody
    ): Call<dataclassobject.LeaveLedgerInfo>

    @Headers("Content-Type: application/json")
    @POST("get_leave_applications")
    fun VIEWLEAVESREQUEST(
        @Body body: RequestBody
    ): Call<dataclassobject.LeavesViewInfo>

    @Headers("Content-Type: application/json")
    @POST("get_help_request_list")
    fun HELPDESKLIST(
        @Body body: RequestBody
    ): Call<dataclassobject.HelplineInfo>

    /**
     * This JSON overload and the multipart one below share the send_help_request path. Kotlin
     * picks one by the argument types. They parse the reply into different models: HelplineMaster
     * here, ResultResponse there.
     */
    @Headers("Content-Type: application/json")
    @POST("send_help_request")
    fun HELPDESKLISTPOST(
        @Body body: RequestBody
    ): Call<dataclassobject.HelplineMaster>

    @Headers("Content-Type: application/json")
    @POST("get_help_request_master_info")
    fun HELPDESKMASTER(
        @Body body: RequestBody
    ): Call<dataclassobject.HelplineMaster>

    @Multipart
    @POST("send_help_request")
    fun HELPDESKLISTPOST(
            @Part("application") application: RequestBody,
            @Part("application_type") applicationType: RequestBody,
            @Part("issue_type") issue_type: RequestBody,
            @Part("description") description: RequestBody,
            @Part document: MultipartBody.Part
    ): Call<dataclassobject.ResultResponse>

    @Headers("Content-Type: application/json")
    @POST("get_training_info")
    fun TRAININGDETAILS(
            @Body body: RequestBody
    ): Call<dataclassobject.TrainingInfo>

    /**
     * This path carries a query string, unlike the others. It is resolved against the base URL
     * like any relative path, so p travels in the URL while the JSON goes in the body.
     */
    @Headers("Content-Type: application/json")
    @POST("index.php?p=edit_profile")
    fun EditProfile(
            @Body body: RequestBody
    ): Call<dataclassobject.VerifyMobile>

    @Headers("Content-Type: application/json")
    @POST("get_leave_dashboard_info")
    fun LEAVE_DASHBOARD(
        @Body body: RequestBody
    ): Call<dataclassobject.LeaveDashboardInfo>

    @Headers("Content-Type: application/json")
    @POST("get_disciplinary_action_info")
    fun DISCIPLINARYINFO(
        @Body body: RequestBody
    ): Call<dataclassobject.DisciplinaryInfo>

    @Headers("Content-Type: application/json")
    @POST("get_service_history")
    fun SERVICEHISTORYDETAILS(
        @Body body: RequestBody
    ): Call<dataclassobject.ServiceInfo>

    /**
     * This and the four account methods below all parse into VerifyMobile. This one posts to
     * send_login_credentials and GetOTP posts to verify_mobile_number, so match server calls by
     * the path string, not the method name.
     */
    @Headers("Content-Type: application/json")
    @POST("send_login_credentials")
    fun VerifyMobileNo(
            @Body body: RequestBody
    ): Call<dataclassobject.VerifyMobile>

    @Headers("Content-Type: application/json")
    @POST("verify_mobile_number")
    fun GetOTP(
        @Body body: RequestBody
    ): Call<dataclassobject.VerifyMobile>

    @Headers("Content-Type: application/json")
    @POST("create_new_password")
    fun ForgotResetPassword(
            @Body body: RequestBody
    ): Call<dataclassobject.VerifyMobile>

    @Headers("Content-Type: application/json")
    @POST("request_password_opt")
    fun GET_OTP_FORGOT_PASSWORD(
            @Body body: RequestBody
    ): Call<dataclassobject.VerifyMobile>

    @Headers("Content-Type: application/json")
    @POST("change_password")
    fun ResetPassword(
            @Body body: RequestBody
    ): Call<dataclassobject.VerifyMobile>

    @Headers("Content-Type: application/json")
    @POST("get_outdoor_duty_requests")
    fun VIEW_OUTDOOR(
            @Body body: RequestBody
    ): Call<dataclassobject.OutdoorViewInfo>

    @Headers("Content-Type: application/json")
    @POST("get_service_requests")
    fun VIEW_SERVICEREQUEST(
            @Body body: RequestBody
    ): Call<dataclassobject.ServiceRequestViewInfo>
}
