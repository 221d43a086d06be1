package com.cylara.nhphris.DataModel

object dataclassobject {

    /**
     * Records sit two lists deep: each response_data entry holds its own data list, so reading all
     * records means flattening both levels.
     */
    data class DisciplinaryInfo (

        var message: String,
        var status: String,
        var response_data: List<DisciplinaryInfoList>)

    data class DisciplinaryInfoList (

        var data: List<Disciplinarydata>)

    data class Disciplinarydata (

        var reason: String,
        var order_date: String,
        var action_taken: String)

    data class LeaveLedgerInfo (

        var message: String,
        var status: String,
        var response_data: List<LeaveLedgerInfoList>)

    data class LeaveLedgerInfoList (

        var data: List<LeaveLedgerdata>)

    /**
     * Every leave figure is a String, so it must be parsed before any arithmetic such as checking
     * the balance.
     */
    data class LeaveLedgerdata (

        var year: String,
        var brought_forwarded_value: String,
        var accrued_value: String,
        var consumed_value: String,
        var applied_value: String,
        var balance: String,
        var leave_type_name: String)

    data class HelplineMaster (

        var message: String,
        var status: String,
        var response_data: List<DataMaster>)
}
