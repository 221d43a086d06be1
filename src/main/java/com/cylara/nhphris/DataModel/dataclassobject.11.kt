package com.cylara.nhphris.DataModel

// Nested data holders for increment and transfer records.
object dataclassobject{

    /**
     * Records sit two levels deep: each response_data entry wraps its own data list.
     */
    data class TransferInfo(
        var message : String,
        var status : String,
        var response_data : List<TransferInfoList>
    )

    data class TransferInfoList(
        var data : List<Transferdata>
    )

    /**
     * Every field, including pay amounts and dates, is a String; parse values before doing
     * arithmetic or comparing dates.
     */
    data class Incrementdata(
        var payroll_type : String,
        var pay_commission : String,
        var pay_scale : String,
        var pay_level : String,
        var pay_band : String,
        var grade_pay : String,
        var basic_pay : String,
        var last_basic_pay : String,
        var amount : String,
        var incremented_amount : String,
        var effective_from_date : String,
        var effective_to_date : String,
        var vide_order_number : String,
        var vide_order_date : String
    )

}
