package com.cylara.nhphris.DataModel

// Nested data classes for transfer, service and GPF master records.
class dataclassobject {
    /**
     * Fields are var, so reassigning one changes equals and hashCode for an instance already
     * stored in a hash-based collection.
     */
    data class Transferdata(
        var office_level: String,
        var district_name: String,
        var facility_type: String,
        var facility_name: String,
        var vide_order_number: String,
        var vide_order_date: String,
        var transfer_date: String,
        var transfer_heading: String
    )
    /**
     * Records sit two levels deep: each response_data entry wraps its own data list.
     */
    data class ServiceInfo(
        var message: String,
        var status: String,
        var response_data: List<ServiceInfoList>,
    )

    data class ServiceInfoList(
        var data: List<Servicedata>
    )

    data class Servicedata(
        var service_case: String,
        var order_number: String,
        var order_date: String,
        var facility_type: String,
    )

    /**
     * Same envelope shape as ServiceInfo, plus a token field.
     */
    data class GPFMasterInfo(
        var message: String,
        var status: String,
        var token: String,
        var response_data: List<GPFMasterInfoList>,
    )

    data class GPFMasterInfoList(
        var data: List<Gpfdata>


    )

}
