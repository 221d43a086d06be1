package com.cylara.nhphris.DataModel

// Nested data holder classes, among them the ones for service types, contracts
// and family member details.
class dataclassobject() {

    data class ServiceTypeMasterInfoList(
        var data: List<ServiceType>
    )

    data class ServiceType(
        var service_types: List<ServiceTypedata>
    )

    data class ServiceTypedata(
        var id: String,
        var name: String)

    /**
     * Contracts sit two lists deep: each response_data entry wraps its own data list of
     * Contractdata.
     */
    data class ContractInfo(
        var message: String,
        var status: String,
        var response_data: List<ContractInfoList>)

    data class ContractInfoList(
        var data: List<Contractdata>)

    /**
     * Dates are plain strings with no parsing or format check.
     */
    data class Contractdata(
        var vide_order_number: String,
        var vide_order_date: String,
        var contract_start_date: String,
        var contract_end_date: String,
        var status: String)

    data class FamilyInfo(
        var message: String,
        var status: String,
        var response_data: List<FamilyInfoList>)

    data class FamilyInfoList(
        var data: List<Familydata>)

    /**
     * is_dependent is a String, not a Boolean, so callers compare its text.
     */
    data class Familydata(
        var member_name: String,
        var relation_name: String,
        var is_dependent: String,
        var dob: String)

}
