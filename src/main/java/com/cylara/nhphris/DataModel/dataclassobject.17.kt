package com.cylara.nhphris.DataModel

/**
 * Only groups the nested classes; they are not inner, so each is built without a dataclassobject
 * instance.
 */
class dataclassobject {


    data class GetVersionRequest
        (
        var message: String,
        var status: String,
        var version_code: String
    )




    /**
     * Every field is a non-null String, so ids, flags and numbers are held as text.
     */
    data class AnswerList (

        var answer_id: String,
        var answer: String,
        var question_id: String,
        var correct_answer: String,
        var answer_response: String,
        var depend_question_id : String
    )

    data class QuestionrList (

        var question_id: String,
        var question: String,
        var question_type: String,
        var question_img: String,
        var question_audio: String,
        var hint: String,
        var language_id: String,
        var status: String
    )


    data class SurveyList (


        var survey_unique_id: String,
        var section_id: String,
        var survey_date: String,
        var survey_month: String,
        var survey_year: String,
        var start_time: String,
        var end_time: String,
        var sync: String
    )




}
