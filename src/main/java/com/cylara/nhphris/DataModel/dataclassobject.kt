package com.cylara.nhphris.DataModel

object dataclassobject {
    /**
     * Users sit two lists deep: response_data holds LoginInfoList entries, each with its own data
     * list of Userdata.
     */
    data class LoginInfo(
        var message: String,
        var status: String,
        var token: String,
        var sso_token: String,
        var response_data: List<LoginInfoList>
    )
    data class LoginInfoList (
        var data : List<Userdata>
    )
    data class Userdata (
        var employee_code : String,
        var employee_name: String,
        var mobile_number: String,
        var gender: String,
        var photo: String,
        var is_gpf_applicable: String,
        var service_category: String,
        var transfer_heading: String,
        var designation: String)

    data class VerifyMobile(
        var message: String,
        var status: String,
        var otp: String,
        var request_id: String
    )

    /**
     * Unlike in LoginInfo, response_data here is a MutableList, so holders can add or remove
     * entries in place.
     */
    data class ResultResponse(
        var message: String,
        var status: String,
        var response_data: MutableList<ProfileInfoList>
    )
}
