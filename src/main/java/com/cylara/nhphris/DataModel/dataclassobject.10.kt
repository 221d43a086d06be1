package com.cylara.nhphris.DataModel

// Nested data holders for promotion and increment records, and their list wrappers.
object dataclassobject {
    /**
     * Records sit two levels deep: each response_data entry wraps its own data list.
     */
    data class PromotionInfo(var message: String, var status: String,
                             var response_data: List<PromotionInfoList>)
    data class PromotionInfoList(var data: List<Promotiondata>)
    /**
     * The is_payroll_revised and is_transferred flags are kept as String, not Boolean.
     */
    data class Promotiondata(var designation: String,
                             var vide_order_number: String,
                             var vide_order_date: String,
                             var is_payroll_revised: String,
                             var is_transferred: String)

    data class IncrementInfo(var message: String, var status: String,
                             var response_data: List<IncrementInfoList>)
    data class IncrementInfoList(var data: List<Incrementdata>)
}
