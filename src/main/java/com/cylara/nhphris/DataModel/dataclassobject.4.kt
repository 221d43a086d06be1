package com.cylara.nhphris.DataModel

class dataclassobject {


    data class EducationInfo (
        var message: String,
        var status: String,
        var  response_data: List<EducationInfoList>

    )
    /**
     * Each response_data entry wraps its own data list, so records sit two levels deep.
     */
    data class EducationInfoList (
        var data:List<Educationdata>)


    /**
     * Pin codes are Strings, so leading zeros are kept as given.
     */
    data class Addressdata(
        var present_address_line1: String,
        var present_address_line2: String,
        var present_address_line3: String,
        var present_district: String,
        var present_state: String,
        var present_pin_code: String,
        var email: String,
        var permanent_address_line1: String,
        var permanent_address_line2: String,
        var permanent_address_line3: String,
        var permanent_district: String,
        var permanent_state: String,
        var permanent_pin_code: String
    )

}
