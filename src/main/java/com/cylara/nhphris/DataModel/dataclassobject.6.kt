package com.cylara.nhphris.DataModel

/**
 * Nested classes are not inner, so they are built without an outer instance.
 */
class dataclassobject {
    /**
     * Flags such as is_mandatory are Strings, so callers compare text rather than test a Boolean.
     */
    data class document(
        var document_id: String,
        var document_name:String,
        var document_file_type: String,
        var is_mandatory: String,
        var is_multiple_upload: String,
        var url: String
    )
    /**
     * Repeats every field of document instead of extending it, so it cannot be passed where a
     * document is expected.
     */
    data class document_subcategory(
        var document_id: String,
        var document_name:String,
        var document_file_type: String,
        var is_mandatory: String,
        var is_multiple_upload: String,
        var url: String,

        var employee_category: String,
        var encumbrance_category: String,
        var leave_category: String,
        var hr_id: String

    )
    data class Initial_posting_detail(
        var cadre_name: String,
        var sub_cadre: String,
        var service_category_id: String,
        var service_category_name: String,
        var designation: String,
        var service_class: String,
        var office_level_name: String,
        var section: String,
        var facility_type_id: String,
        var block_name: String,
        var facility_type_name: String,
        var joining_date: String,
        var ddo: String,
        var office_level_id: String,
        var facility_name: String,
        var department: String,
        var district_name: String,
        var program_name: String,
        var category_name: String,
        var posting_level: String
    )
}
