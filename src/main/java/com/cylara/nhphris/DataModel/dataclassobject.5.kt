package com.cylara.nhphris.DataModel

// Holds nested data classes for education, joining and posting records.
class dataclassobject {


    /**
     * Year and marks are kept as text, and no field accepts null.
     */
    data class Educationdata(
        var qualification_level: String,
        var qualification: String,
        var specialization: String,
        var certification_type: String,
        var subjects: String,
        var board_university: String,
        var passing_year: String,
        var percentage_of_marks: String,
        var grade: String
    )

    data class JoiningInfo(
        var message : String,
        var status : String,
        var response_data : List<JoiningInfoList>
    )

    /**
     * A record sits two list levels below JoiningInfo.
     */
    data class JoiningInfoList(var data: List<Joiningdata>)

    /**
     * Each detail category is a separate list with no length link, so an entry in one list need
     * not line up with the same position in another.
     */
    data class Joiningdata(var initial_posting_detail : List<Initial_posting_detail>,
                        var initial_payroll_detail : List<Initial_payroll_detail>,
                        var deduction_detail : List<Deduction_detail>,
                           var contract_detail : List<Contract_detail>,
                           var deputation_detail : List<Deputation_detail>,
                           var other_detail : List<Other_detail>
                           )

}
