package com.cylara.nhphris.DataModel

// Holds nested data holders for other employee details, training information,
// training lists and individual trainings.
class dataclassobject {

    data class Other_detail(
        var is_confirmed: String,
        var confirmation_date: String,
        var confirmation_order_number: String,
        var confirmation_order_date: String,
         var appointing_authority: String,
         var recruitment_mode: String,
         var service_name: String,
         var employment_type: String,
         var is_gis_member: String,
         var seniority_grade_number: String,
         var seniority_grade_year: String,
        )

    data class TrainingInfo(
        var message: String,
        var status: String,
        var response_data: List<TrainingInfoList>
    )
    /**
     * Each entry wraps its own list, so a single training sits two levels deep, at
     * response_data[i].data[j].
     */
    data class TrainingInfoList(
        var data: List<Trainingdata>
    )

    /**
     * Dates and total_days are kept as plain text; nothing here parses them or checks total_days
     * against the from/to range.
     */
    data class Trainingdata(
        var training_type: String,
        var training_name: String,
        var institute_name: String,
        var from_date: String,
        var to_date: String,
        var total_days: String,
        var grade: String
    )

}
