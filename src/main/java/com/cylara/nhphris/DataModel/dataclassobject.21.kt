package com.cylara.nhphris.DataModel

class dataclassobject {

    data class DataMaster(
        var data: List<DataMasterdata>
    )

    /**
     * Every DataMasterdata entry carries all three lookup lists together.
     */
    data class DataMasterdata(
        var issue_type_list: List<issue_type_list>,
        var application_list: List<application_list>,
        var application_type_list: List<application_type_list>
    )

    data class issue_type_list(
        var id: String,
        var name: String
    )

    /**
     * has_mobile_app is a String rather than a Boolean, so checks must compare text.
     */
    data class application_list(
        var id: String,
        var name: String,
        var has_mobile_app: String
    )

    data class application_type_list(
        var id: String,
        var name: String
    )



    /***  Get Helpline Info Start  ***/

    data class HelplineInfo(
        var message: String,
        var status: String,
        var response_data: List<HelplineInfoList>
    )

    /**
     * Each response_data entry wraps its own data list, so helpline records sit two lists deep.
     */
    data class HelplineInfoList(
        var data: List<Helplinedata>
    )

    data class Helplinedata(
        var application_number: String,
        var application_name: String,
        var issue_type: String,
        var description: String,
        var remark: String,
        var status: String,
        var last_updated: String
    )

    /***  Get Helpline Info End  ***/
}
