package com.cylara.nhphris.DataModel

// Nested data holders for bank details and address lists.
class dataclassobject {
    data class Bankdata(
        var account_number: String,
        var bank_name: String,
        var branch_name: String,
        var ifsc_code: String,
        var pan_card_number: String
    )

    /**
     * Addresses come nested in two levels: each response_data entry wraps its own data list.
     */
    data class AddressInfo(
        var message: String,
        var status: String,
        var response_data: List<AddressInfoList>
    )

    data class AddressInfoList(
        var data: List<Addressdata>
    )
}
