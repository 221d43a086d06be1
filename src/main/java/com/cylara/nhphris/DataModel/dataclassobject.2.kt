package com.cylara.nhphris.DataModel

class dataclassobject {



    /**
     * Profile fields sit two lists deep: each response_data entry wraps its own data list, so
     * reading one record means indexing both levels.
     */
    data class ProfileInfo(
        var message: String,
        var status: String,
        var response_data: List<ProfileInfoList>
    )

    data class ProfileInfoList(
        var data: List<Profiledata>
    )

    data class Profiledata(
        var father_name: String,
        var marital_status: String,
        var identification_mark: String,
        var cast_category: String,
        var tribe_category: String,
        var tribe: String,
        var backward_type: String,
        var religion: String,
        var home_state: String,
        var home_district: String,
        var ltc_home_town: String,
        var nearest_railway_station: String,
        var aadhaar_number: String,
        var alternate_mobile_number: String
    )





    /**
     * Uses the same message, status and nested-list shape as ProfileInfo.
     */
    data class BankInfo(
        var message: String,
        var status: String,
        var response_data: List<BankInfoList>
    )

    data class BankInfoList(
        var data: List<Bankdata>
    )


}
