package com.cylara.nhphris.DataModel

class dataclassobject {

    data class ActionPointSummaryMain(
        var section_id  : String,
        var sectionname : String,
        var response_data : List<ActionPointSummary>,
    )
    /**
     * Each row carries its own section_id alongside the one in ActionPointSummaryMain, so a row
     * can be matched to its section on its own.
     */
    data class ActionPointSummary(
        var section_id  : String,
        var action_point_id: String,
        var action_point : String,
    )

    data class LatestListModel(
        var number: String,
        var frequency: String)

    data class ServiceTypeMasterInfo(
        var message: String,
        var status: String,
        var response_data: List<ServiceTypeMasterInfoList>)




    data class ServiceRequestViewdata(
        var id : String,
        var service_type : String,
        var description : String,
        var created_at : String,
        var updated_at  : String,
        var status  : String
    )

    data class ServiceRequestViewInfoList(
        var data : List<ServiceRequestViewdata>
    )
    /**
     * response_data nests twice: each entry is a ServiceRequestViewInfoList holding its own data
     * list, so reaching the request rows means flattening both levels.
     */
    data class ServiceRequestViewInfo(
        var message : String,
        var status  : String,
        var response_data: List<ServiceRequestViewInfoList>
    )
}
