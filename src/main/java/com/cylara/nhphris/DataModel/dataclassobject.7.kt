package com.cylara.nhphris.DataModel

/**
 * The nested classes are not inner, so they are built without a dataclassobject instance, e.g.
 * dataclassobject.Contract_detail(...).
 */
class dataclassobject {


    /**
     * Pay figures are Strings here, so callers must parse them before any arithmetic.
     */
    data class Initial_payroll_detail(

        var payroll_type_id: String,
        var payroll_type_name: String,
        var pay_commission: String,
        var pay_commission_type: String,
        var pay_level: String,
        var pay_scale: String,
        var pay_band: String,
        var grade_pay: String,
        var basic_pay: String,
        var amount: String

    )

    data class Deduction_detail(

        var epf: String,
        var nps: String,
        var professional_taxes: String,
        var social_welfare: String,
        var others: String

    )

    data class Contract_detail(

        var contract_start_date: String,
        var contract_end_date: String,
        var vide_order_number :String,
        var vide_order_date :String


    )
}
