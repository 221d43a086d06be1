/*
 * Defines the data shapes for employee-related responses and a few standalone records, all nested
 * in one object. Most replies use the same three-level path: an outer class with message and
 * status strings, a response_data list of wrapper rows, and in each wrapper a data list holding
 * the actual records. A caller therefore walks from outer.response_data to wrapper.data to the
 * fields. A few shapes differ from this, and some classes are single records with no wrapper at
 * all. Every property is a non-null var, and every scalar value, including numbers, dates and
 * flags, is held as a String.
 */
package com.cylara.nhphris.DataModel

/**
 * Serves only as a namespace: the nested classes are not inner, so each is built without a
 * dataclassobject instance, e.g. dataclassobject.Contract_detail(...).
 */
object dataclassobject {
    /**
     * Besides message and status, carries token and sso_token at the top level. The user row sits
     * two lists down, as in info.response_data[0].data[0].employee_code, and that index chain
     * throws IndexOutOfBoundsException if either list is empty.
     */
    data class LoginInfo(
        var message: String,
        var status: String,
        var token: String,
        var sso_token: String,
        var response_data: List<LoginInfoList>
    )
    /**
     * Middle layer of the login reply: one response_data entry can hold any number of Userdata
     * rows, including none.
     */
    data class LoginInfoList (
        var data : List<Userdata>
    )
    /**
     * One employee row. gender, photo and is_gpf_applicable are plain strings, so any yes/no or
     * image handling has to interpret the text itself.
     */
    data class Userdata (
        var employee_code : String,
        var employee_name: String,
        var mobile_number: String,
        var gender: String,
        var photo: String,
        var is_gpf_applicable: String,
        var service_category: String,
        var transfer_heading: String,
        var designation: String)

    /**
     * Flat reply with no response_data list: otp and request_id sit directly beside message and
     * status.
     */
    data class VerifyMobile(
        var message: String,
        var status: String,
        var otp: String,
        var request_id: String
    )

    /**
     * Uses the same ProfileInfoList rows as ProfileInfo, but as a MutableList. Holders of a
     * ResultResponse can add or remove rows in place, which ProfileInfo's read-only List type does
     * not allow.
     */
    data class ResultResponse(
        var message: String,
        var status: String,
        var response_data: MutableList<ProfileInfoList>
    )

    data class ProfileInfo(
        var message: String,
        var status: String,
        var response_data: List<ProfileInfoList>
    )

    data class ProfileInfoList(
        var data: List<Profiledata>
    )

    /**
     * All 14 properties are non-null Strings, so building an instance in Kotlin needs a value for
     * every one, even when a field has no content.
     */
    data class Profiledata(
        var father_name: String,
        var marital_status: String,
        var identification_mark: String,
        var cast_category: String,
        var tribe_category: String,
        var tribe: String,
        var backward_type: String,
        var religion: String,
        var home_state: String,
        var home_district: String,
        var ltc_home_town: String,
        var nearest_railway_station: String,
        var aadhaar_number: String,
        var alternate_mobile_number: String
    )





    /**
     * Bank fields are not on this class; they live two lists down, in Bankdata rows reached
     * through BankInfoList.
     */
    data class BankInfo(
        var message: String,
        var status: String,
        var response_data: List<BankInfoList>
    )

    data class BankInfoList(
        var data: List<Bankdata>
    )

    data class Bankdata(
        var account_number: String,
        var bank_name: String,
        var branch_name: String,
        var ifsc_code: String,
        var pan_card_number: String
    )

    data class AddressInfo(
        var message: String,
        var status: String,
        var response_data: List<AddressInfoList>
    )

    data class AddressInfoList(
        var data: List<Addressdata>
    )

    data class EducationInfo (
        var message: String,
        var status: String,
        var  response_data: List<EducationInfoList>

    )
    data class EducationInfoList (
        var data:List<Educationdata>)


    /**
     * Present and permanent addresses are parallel sets of six fields each, plus one email.
     * Nothing links the two sets, so copying present into permanent means assigning each of the
     * six fields.
     */
    data class Addressdata(
        var present_address_line1: String,
        var present_address_line2: String,
        var present_address_line3: String,
        var present_district: String,
        var present_state: String,
        var present_pin_code: String,
        var email: String,
        var permanent_address_line1: String,
        var permanent_address_line2: String,
        var permanent_address_line3: String,
        var permanent_district: String,
        var permanent_state: String,
        var permanent_pin_code: String
    )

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
     * Middle layer of the joining reply; each Joiningdata row it holds carries six further lists.
     */
    data class JoiningInfoList(var data: List<Joiningdata>)

    /**
     * One joining row holds six independent lists, one per section. Each may be empty or hold
     * several entries, so code that shows a contract should use contract_detail.firstOrNull()
     * rather than assume one is present.
     */
    data class Joiningdata(var initial_posting_detail : List<Initial_posting_detail>,
                        var initial_payroll_detail : List<Initial_payroll_detail>,
                        var deduction_detail : List<Deduction_detail>,
                           var contract_detail : List<Contract_detail>,
                           var deputation_detail : List<Deputation_detail>,
                           var other_detail : List<Other_detail>
                           )

    /**
     * document_subcategory below repeats these six fields and adds four. It is not a subclass, so
     * neither type can be passed where the other is expected, and converting one to the other
     * means copying the shared fields.
     */
    data class document(
        var document_id: String,
        var document_name:String,
        var document_file_type: String,
        var is_mandatory: String,
        var is_multiple_upload: String,
        var url: String
    )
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
    /**
     * Ids and names are kept side by side: service_category_id with service_category_name,
     * facility_type_id with facility_type_name, and office_level_id with office_level_name.
     * Nothing in the class keeps a pair consistent.
     */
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

    /**
     * Pay figures such as basic_pay and amount are Strings, so arithmetic needs parsing first. For
     * example, "45000".toInt() gives 45000, while a non-numeric value makes toInt() throw
     * NumberFormatException.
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

    /**
     * Has the same four contract fields as Contractdata further down, but in a different order and
     * without status. Data classes destructure by constructor position, so component1() here is
     * contract_start_date, while in Contractdata it is vide_order_number.
     */
    data class Contract_detail(

        var contract_start_date: String,
        var contract_end_date: String,
        var vide_order_number :String,
        var vide_order_date :String


    )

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

    /**
     * Flags such as is_confirmed and is_gis_member are Strings, not Booleans, so a caller must
     * compare the text itself.
     */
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
    data class TrainingInfoList(
        var data: List<Trainingdata>
    )

    data class Trainingdata(
        var training_type: String,
        var training_name: String,
        var institute_name: String,
        var from_date: String,
        var to_date: String,
        var total_days: String,
        var grade: String
    )

    /**
     * Promotion history in the same three-level layout. Each Promotiondata row names a designation
     * with its order reference and two string flags.
     */
    data class PromotionInfo(var message: String, var status: String,
                             var response_data: List<PromotionInfoList>)
    data class PromotionInfoList(var data: List<Promotiondata>)
    data class Promotiondata(var designation: String,
                             var vide_order_number: String,
                             var vide_order_date: String,
                             var is_payroll_revised: String,
                             var is_transferred: String)

    data class IncrementInfo(var message: String, var status: String,
                             var response_data: List<IncrementInfoList>)
    data class IncrementInfoList(var data: List<Incrementdata>)

    data class TransferInfo(
        var message : String,
        var status : String,
        var response_data : List<TransferInfoList>
    )

    data class TransferInfoList(
        var data : List<Transferdata>
    )

    /**
     * Holds last_basic_pay, basic_pay and incremented_amount, all as Strings. Checking "40000"
     * plus "1200" against "41200" needs each value parsed to a number first; using + on the
     * strings gives "400001200".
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

    /**
     * Declared after TransferInfoList, which already uses it; declaration order inside the object
     * does not matter in Kotlin.
     */
    data class Transferdata(
        var office_level: String,
        var district_name: String,
        var facility_type: String,
        var facility_name: String,
        var vide_order_number: String,
        var vide_order_date: String,
        var transfer_date: String,
        var transfer_heading: String
    )
    /**
     * Same outer layout as the other replies; each Servicedata row holds a service case with its
     * order number, date and facility type.
     */
    data class ServiceInfo(
        var message: String,
        var status: String,
        var response_data: List<ServiceInfoList>,
    )

    data class ServiceInfoList(
        var data: List<Servicedata>
    )

    data class Servicedata(
        var service_case: String,
        var order_number: String,
        var order_date: String,
        var facility_type: String,
    )

    /**
     * Unlike most replies, also carries a token next to message and status.
     */
    data class GPFMasterInfo(
        var message: String,
        var status: String,
        var token: String,
        var response_data: List<GPFMasterInfoList>,
    )

    data class GPFMasterInfoList(
        var data: List<Gpfdata>


    )

    /**
     * Mixes three selection lists (authorities, banks and financial years) with the subscriber's
     * single-valued fields in one row.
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
     * Authoritydata, BankListdata and Finyeardata share the same id/name shape but are separate
     * types. equals between them is false even for matching values, and a list of one cannot be
     * assigned to a property typed for another.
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
     * One level deeper than usual: the wrapper rows hold FinMonthdata entries, and each of those
     * holds financial_month_list. The first month is therefore
     * info.response_data[0].data[0].financial_month_list[0].
     */
    data class FinMasterInfo(
        var message: String,
        var status: String,
        var token: String,
        var response_data: List<GETMonthInfoList>
    )

    data class GETMonthInfoList(
            var data: List<FinMonthdata>
    )
    data class Monthdata(
            var id: String,
            var name: String,
    )
    data class FinMonthdata(
            var  financial_month_list: List<Monthdata>

    )


    data class GpfViewInfo(
            var message:String,
            var status:String,
            var response_data:List<GpfViewInfoList>,
    )

    data class GpfViewInfoList(
            var data: List<GpfViewdata>,
    )
    /**
     * Its status belongs to the single withdrawal row and is separate from the reply-level status
     * in GpfViewInfo.
     */
    data class GpfViewdata(
            var subscriber_name:String,
            var application_number:String,
            var withdrawal_amount:String,
            var at_office:String,
            var status:String,
            var district_name:String,
            var created_at:String,
            var updated_at:String,
    )

    data class OutdoorViewInfo(
            var message:String,
            var status:String,
            var response_data:List<OutdoorViewInfoList>,
    )

    data class OutdoorViewInfoList(
            var data: List<OutdoorViewdata>,
    )

    /**
     * Keeps both id and application_number as separate strings; nothing here checks that they
     * refer to the same record.
     */
    data class OutdoorViewdata(
        var id: String,
        var application_number: String,
        var from_date: String,
        var to_date: String,
        var reason: String,
        var remark: String,
        var status: String,
        var created_at: String,
        var updated_at: String
    )

    data class LeavesViewInfo(
        var message: String,
        var status: String,
        var response_data: List<LeavesViewInfoList>
    )
    data class LeavesViewInfoList(
        var data: List<Leavesdata>
    )
    data class Leavesdata(
        var id: String,
        var application_number: String,
        var from_date: String,
        var to_date: String,
        var reason: String,
        var year: String,
        var status: String,
        var duration: String,
        var created_at: String,
        var leave_type: String,
        var location: String

    )

    data class LeaveMasterInfo (
        var message: String,
        var status: String,
        var response_data: List<LeaveMasterInfoList>
    )

    data class LeaveMasterInfoList (
        var data : List<Leavedata>
    )

    /**
     * Three option lists for a leave form share one row, and each uses its own id/name type.
     */
    data class  Leavedata(
        var leave_types: List<LeaveTypedata>,
        var location_list: List<Locationdata>,
        var duration_list: List<Durationdata>
    )

    data class LeaveTypedata(
        var id: String,
        var name: String
    )

    data class  Locationdata(
        var id: String,
        var name: String
    )

    data class Durationdata(
        var id: String,
        var name: String
    )


    data class LeaveDashboardInfo (
        var message: String,
        var status: String,
        var response_data: List<LeaveDashboardInfoList>
    )

    data class LeaveDashboardInfoList(
        var data : List<Balancedata>
    )

    /**
     * Counts are Strings. With total "12" and total_taken "5", the difference is 7 only after
     * toInt() on each, and nothing here ensures total_remaining equals that difference.
     */
    data class Balancedata(
        var total_remaining: String,
        var total_taken: String,
        var total: String,
        var code:String,
        var leave_type:String
    )

    /**
     * Flat reply with version_code as a String. Comparing two codes as strings is lexical, so "10"
     * sorts before "9"; a numeric comparison needs toInt() first.
     */
    data class GetVersionRequest
        (
        var message: String,
        var status: String,
        var version_code: String
    )




    /**
     * Each instance is one answer, not a list. question_id and depend_question_id are plain
     * Strings, so any link to a QuestionList entry is made by matching those values.
     */
    data class AnswerList (

        var answer_id: String,
        var answer: String,
        var question_id: String,
        var correct_answer: String,
        var answer_response: String,
        var depend_question_id : String
    )

    data class QuestionList (

        var question_id: String,
        var question: String,
        var question_type: String,
        var question_img: String,
        var question_audio: String,
        var hint: String,
        var language_id: String,
        var status: String
    )


    /**
     * One survey record. survey_date, survey_month and survey_year are held separately, and sync
     * is a String flag.
     */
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

    /**
     * Holds ActionPointSummary rows directly in response_data, without a data wrapper. Each row
     * repeats section_id, and nothing forces it to match the outer section_id.
     */
    data class ActionPointSummaryMain(
        var section_id  : String,
        var sectionname : String,
        var response_data : List<ActionPointSummary>,
    )
    data class ActionPointSummary(
        var section_id  : String,
        var action_point_id: String,
        var action_point : String,
    )

    /**
     * Two plain strings with no wrapper or status.
     */
    data class LatestListModel(
        var number: String,
        var frequency: String)

    /**
     * The choices sit three lists down: response_data, then ServiceTypeMasterInfoList.data, then
     * ServiceType.service_types.
     */
    data class ServiceTypeMasterInfo(
        var message: String,
        var status: String,
        var response_data: List<ServiceTypeMasterInfoList>)




    /**
     * Because these data classes have var properties, hashCode follows the current values.
     * Changing a field after using the object as a HashSet element or HashMap key makes it
     * unfindable there.
     */
    data class ServiceRequestViewdata(
        var id : String,
        var service_type : String,
        var description : String,
        var created_at : String,
        var updated_at  : String,
        var status  : String
    )

    data class ServiceRequestViewInfoList(
        var data : List<ServiceRequestViewdata>
    )
    data class ServiceRequestViewInfo(
        var message : String,
        var status  : String,
        var response_data: List<ServiceRequestViewInfoList>
    )

    data class ServiceTypeMasterInfoList(
        var data: List<ServiceType>
    )

    data class ServiceType(
        var service_types: List<ServiceTypedata>
    )

    data class ServiceTypedata(
        var id: String,
        var name: String)

    data class ContractInfo(
        var message: String,
        var status: String,
        var response_data: List<ContractInfoList>)

    data class ContractInfoList(
        var data: List<Contractdata>)

    /**
     * Adds status to the contract fields. See Contract_detail for how the constructor order
     * differs.
     */
    data class Contractdata(
        var vide_order_number: String,
        var vide_order_date: String,
        var contract_start_date: String,
        var contract_end_date: String,
        var status: String)

    data class FamilyInfo(
        var message: String,
        var status: String,
        var response_data: List<FamilyInfoList>)

    data class FamilyInfoList(
        var data: List<Familydata>)

    /**
     * dob and is_dependent are Strings, so any age or dependency check has to parse text.
     */
    data class Familydata(
        var member_name: String,
        var relation_name: String,
        var is_dependent: String,
        var dob: String)

    data class DisciplinaryInfo (

        var message: String,
        var status: String,
        var response_data: List<DisciplinaryInfoList>)

    data class DisciplinaryInfoList (

        var data: List<Disciplinarydata>)

    data class Disciplinarydata (

        var reason: String,
        var order_date: String,
        var action_taken: String)

    data class LeaveLedgerInfo (

        var message: String,
        var status: String,
        var response_data: List<LeaveLedgerInfoList>)

    data class LeaveLedgerInfoList (

        var data: List<LeaveLedgerdata>)

    data class LeaveLedgerdata (

        var year: String,
        var brought_forwarded_value: String,
        var accrued_value: String,
        var consumed_value: String,
        var applied_value: String,
        var balance: String,
        var leave_type_name: String)

    /**
     * response_data is typed DataMaster rather than a ...List class, but the layout is the same:
     * DataMaster wraps a data list of DataMasterdata.
     */
    data class HelplineMaster (

        var message: String,
        var status: String,
        var response_data: List<DataMaster>)

    data class DataMaster(
        var data: List<DataMasterdata>
    )

    /**
     * Each property has the same name as its element class, as in issue_type_list:
     * List<issue_type_list>. Kotlin reads the name after the colon as the type and the other as
     * the property.
     */
    data class DataMasterdata(
        var issue_type_list: List<issue_type_list>,
        var application_list: List<application_list>,
        var application_type_list: List<application_type_list>
    )

    data class issue_type_list(
        var id: String,
        var name: String
    )

    /**
     * has_mobile_app is a String flag beside id and name.
     */
    data class application_list(
        var id: String,
        var name: String,
        var has_mobile_app: String
    )

    data class application_type_list(
        var id: String,
        var name: String
    )



    /***  Get Helpline Info Start  ***/

    data class HelplineInfo(
        var message: String,
        var status: String,
        var response_data: List<HelplineInfoList>
    )

    /**
     * Middle layer between HelplineInfo.response_data and the Helplinedata rows.
     */
    data class HelplineInfoList(
        var data: List<Helplinedata>
    )

    /**
     * Keeps a single last_updated String, unlike other rows here that split created_at and
     * updated_at.
     */
    data class Helplinedata(
        var application_number: String,
        var application_name: String,
        var issue_type: String,
        var description: String,
        var remark: String,
        var status: String,
        var last_updated: String
    )

    /***  Get Helpline Info End  ***/
}
