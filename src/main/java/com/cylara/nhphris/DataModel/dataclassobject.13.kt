package com.cylara.nhphris.DataModel

// This file shows part of the class dataclassobject: its nested data holders for GPF
// details, authorities, banks, financial years and the financial master response.
// Used here, declared in other parts:
//   class GETMonthInfoList
class dataclassobject {

    /**
     * Pay and dates are kept as raw strings, so any parsing or validation happens wherever they
     * are read.
     */
    data class Gpfdata(
        var gpf_authority_list: List<Authoritydata>,
        var bank_list: List<BankListdata>,
        var financial_year_list: List<Finyeardata>,
        var subscriber_name: String,
        var gpf_account_number: String,
        var designation: String,
        var department: String,
        var basic_pay: String,
        var joining_date: String,
        var retirement_date: String,
        var account_number: String,
        var bank: String,
        var ifsc_code: String
    )

    /**
     * Authority, bank and year entries share one id/name shape but stay separate types, so their
     * lists cannot be swapped.
     */
    data class Authoritydata(
        var id: String,
        var name: String
    )

    data class BankListdata(
        var id: String,
        var name: String
    )

    data class Finyeardata(
        var id: String,
        var name: String
    )

    /**
     * status is a String, not a Boolean.
     */
    data class FinMasterInfo(
        var message: String,
        var status: String,
        var token: String,
        var response_data: List<GETMonthInfoList>
    )

}
