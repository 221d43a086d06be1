package com.cylara.nhphris.DataModel

/**
 * Serves only as a namespace: Deputation_detail is nested, not inner, so it is created without an
 * instance of this class.
 */
class dataclassobject {

    // Nested data holder for deputation details, with its fields kept as mutable properties.
    data class Deputation_detail(
        var parent_organization: String,
        var last_designation: String,
        var last_posting_office: String,
        var pay_commission: String,
        var pay_commission_type: String,
        var pay_scale: String,
        var pay_level: String,
        var pay_band: String,
        var grade_pay: String,
        var basic_pay: String,
        var deputation_start_date: String,
        var deputation_start_vide_order_number: String,
        var deputation_start_vide_order_date: String
    )

}
