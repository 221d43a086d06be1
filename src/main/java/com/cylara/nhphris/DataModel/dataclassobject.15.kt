package com.cylara.nhphris.DataModel

// Data classes for outdoor application records, leave records and their lists.
class dataclassobject {
    data class OutdoorViewdata(
        var id: String,
        var application_number: String,
        var from_date: String,
        var to_date: String,
        var reason: String,
        var remark: String,
        var status: String,
        var created_at: String,
        var updated_at: String
    )

    data class LeavesViewInfo(
        var message: String,
        var status: String,
        var response_data: List<LeavesViewInfoList>
    )
    /**
     * Each entry only wraps another list, so a record sits two lists deep:
     * response_data[i].data[j].
     */
    data class LeavesViewInfoList(
        var data: List<Leavesdata>
    )
    /**
     * Every field, including year and duration, is a String, so convert it before doing arithmetic
     * or numeric comparison.
     */
    data class Leavesdata(
        var id: String,
        var application_number: String,
        var from_date: String,
        var to_date: String,
        var reason: String,
        var year: String,
        var status: String,
        var duration: String,
        var created_at: String,
        var leave_type: String,
        var location: String

    )

}
