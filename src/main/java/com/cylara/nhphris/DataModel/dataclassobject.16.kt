package com.cylara.nhphris.DataModel

// Nested data holders for leave master, leave dashboard, leave type, location, duration and balance responses.
class dataclassobject {
    /**
     * Lookups go two lists deep, response_data then each entry's data, before leave types,
     * locations and durations are reached.
     */
    data class LeaveMasterInfo (
        var message: String,
        var status: String,
        var response_data: List<LeaveMasterInfoList>
    )

    data class LeaveMasterInfoList (
        var data : List<Leavedata>
    )

    data class  Leavedata(
        var leave_types: List<LeaveTypedata>,
        var location_list: List<Locationdata>,
        var duration_list: List<Durationdata>
    )

    data class LeaveTypedata(
        var id: String,
        var name: String
    )

    data class  Locationdata(
        var id: String,
        var name: String
    )

    data class Durationdata(
        var id: String,
        var name: String
    )


    data class LeaveDashboardInfo (
        var message: String,
        var status: String,
        var response_data: List<LeaveDashboardInfoList>
    )

    data class LeaveDashboardInfoList(
        var data : List<Balancedata>
    )

    /**
     * Counts are Strings, so parse them before any arithmetic or comparison; as text, "10" sorts
     * before "9".
     */
    data class Balancedata(
        var total_remaining: String,
        var total_taken: String,
        var total: String,
        var code:String,
        var leave_type:String
    )

}
