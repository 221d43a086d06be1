// Part of the stand-in for the HRMIS API server (see HrmisStubServer.kt): the seed data, the
// in-memory state and what each API path does with a request.
package hrmis.stub

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.math.BigDecimal
import java.security.SecureRandom
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.ResolverStyle
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** Wrong input: the reply is status "0" with this message. */
internal class Invalid(message: String) : Exception(message)

/** A file part of a multipart request: kept by its form name, file name and size. */
internal class Upload(val field: String, val fileName: String, val size: Int)

/** A request's text fields (JSON members or multipart text parts), its files and its token. */
internal class Req(val fields: Map<String, String>, val files: List<Upload>, val token: String) {
    fun f(name: String): String = fields[name]?.trim() ?: ""
    fun need(name: String, label: String = name): String = f(name).ifEmpty { throw Invalid("$label is required.") }
}

private fun check(ok: Boolean, message: String) { if (!ok) throw Invalid(message) }

internal fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    for ((k, v) in pairs) add(k, when (v) { null -> JsonNull.INSTANCE; is JsonElement -> v; is Number -> JsonPrimitive(v); else -> JsonPrimitive(v.toString()) })
}

internal fun reply(status: String, message: String, vararg extra: Pair<String, Any?>) =
    obj("status" to status, "message" to message, *extra)

private fun arrOf(vararg items: JsonElement) = JsonArray().apply { items.forEach { add(it) } }
private fun JsonObject.str(k: String): String = this[k]?.takeUnless { it.isJsonNull }?.asString ?: ""
private fun JsonObject.arr(k: String): JsonArray =
    this[k]?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray().also { add(k, it) }
private fun JsonArray.objects(): List<JsonObject> = map { it.asJsonObject }
private fun JsonArray.byId(id: String): JsonObject? = objects().firstOrNull { it.str("id") == id }
private fun JsonObject.user(): JsonObject = this["user"].asJsonObject
private fun fmt(d: BigDecimal): String = d.stripTrailingZeros().toPlainString()
private fun dec(o: JsonObject, k: String): BigDecimal = o.str(k).toBigDecimalOrNull() ?: BigDecimal.ZERO

internal class HrmisStore(seed: JsonObject) {
    @Volatile var versionCode: Int = seed["app_version_code"]?.asInt ?: 1
    private val employees = seed.arr("employees").objects()
    private val leaveTypes = seed.arr("leave_types")
    private val locations = seed.arr("locations")
    private val durations = seed.arr("durations")
    private val authorities = seed.arr("gpf_authorities")
    private val banks = seed.arr("gpf_banks")
    private val years = seed.arr("financial_years")
    private val serviceTypes = seed.arr("service_types")
    private val helpApps = seed.arr("help_applications")
    private val helpAppTypes = seed.arr("help_application_types")
    private val helpIssues = seed.arr("help_issue_types")

    private val tokens = HashMap<String, JsonObject>()
    private val lastOtps = ConcurrentHashMap<String, String>()          // mobile -> OTP last issued
    private val mobileOtps = HashMap<String, String>()                  // mobile -> OTP awaiting send_login_credentials
    private val resets = HashMap<String, Pair<JsonObject, String>>()   // request_id -> employee, OTP
    private val random = SecureRandom()
    private val year = LocalDate.now().year
    private var sequence = 1000

    init {
        // Ledger rows give "years_ago" so that the seed keeps a balance for the current year.
        for (e in employees) for (row in e.arr("leave_ledger").objects()) {
            row.remove("years_ago")?.let { row.addProperty("year", (year - it.asInt).toString()) }
        }
    }

    fun lastOtp(mobile: String): String? = lastOtps[mobile]

    private val sections = mapOf(
        "get_personal_info" to "personal", "get_bank_info" to "bank", "get_address_info" to "address",
        "get_joining_info" to "joining", "get_education_info" to "education", "get_training_info" to "training",
        "get_increment_info" to "increments", "get_promotion_info" to "promotions", "get_transfer_info" to "transfers",
        "get_service_history" to "service_history", "get_contract_info" to "contracts", "get_family_info" to "family",
        "get_disciplinary_action_info" to "disciplinary")

    /** The reply for an API path (relative to the base URL), or null for a path it doesn't know. */
    fun call(path: String, r: Req): JsonObject? {
        val open: ((Req) -> JsonObject)? = when (path) {
            "login" -> ::login
            "get_app_version" -> ::appVersion
            "request_password_opt" -> ::requestPasswordOtp
            "create_new_password" -> ::createNewPassword
            "verify_mobile_number" -> ::verifyMobile
            "send_login_credentials" -> ::sendCredentials
            else -> null
        }
        val authed: ((JsonObject, Req) -> JsonObject)? = when (path) {
            in sections -> { e, _ -> section(e, sections.getValue(path)) }
            "logout" -> { _, q -> tokens.remove(q.token); reply("1", "Logged out successfully.") }
            "change_password" -> ::changePassword
            "get_leave_master_info" -> { _, _ ->
                records(arrOf(obj("leave_types" to leaveTypes, "location_list" to locations, "duration_list" to durations))) }
            "get_leave_dashboard_info" -> { e, _ -> dashboard(e) }
            "get_leave_ledger_info" -> { e, _ -> ledgerReply(e) }
            "get_leave_applications" -> { e, _ -> records(e.arr("leave_applications")) }
            "send_leave_application" -> ::sendLeave
            "get_outdoor_duty_requests" -> { e, _ -> records(e.arr("outdoor_duties")) }
            "send_outdoor_duty_request" -> ::sendOutdoor
            "get_service_request_master_info" -> { _, _ -> records(arrOf(obj("service_types" to serviceTypes))) }
            "get_service_requests" -> { e, _ -> records(e.arr("service_requests")) }
            "send_service_request" -> ::sendServiceRequest
            "get_gpf_master_info" -> ::gpfMaster
            "get_financial_months" -> ::financialMonths
            "send_gpf_withdrawal_request" -> ::sendGpf
            "get_gpf_withdrawal_requests" -> { e, _ -> gpfOf(e); records(e.arr("gpf_withdrawals")) }
            "get_help_request_master_info" -> { _, _ -> records(arrOf(obj("issue_type_list" to helpIssues,
                "application_list" to helpApps, "application_type_list" to helpAppTypes))) }
            "get_help_request_list" -> { e, _ -> records(e.arr("help_requests")) }
            "send_help_request" -> ::sendHelp
            else -> null
        }
        return try {
            when {
                open != null -> open(r)
                authed != null -> authed(employee(r), r)
                else -> null
            }
        } catch (e: Invalid) {
            reply("0", e.message ?: "Invalid request.")
        }
    }

    private fun employee(r: Req): JsonObject {
        check(r.token.isNotEmpty(), "Token is missing. Please log in.")
        return tokens[r.token] ?: throw Invalid("Invalid or expired token. Please log in again.")
    }

    /** A list reply: response_data is [{data: items}], or [] when there is nothing to list. */
    private fun records(items: JsonArray, found: String = "Records found."): JsonObject =
        if (items.isEmpty) reply("1", "No records found.", "response_data" to JsonArray())
        else reply("1", found, "response_data" to arrOf(obj("data" to items)))

    private fun section(e: JsonObject, key: String): JsonObject {
        val v = e[key]
        return records(if (v != null && v.isJsonObject) arrOf(v) else e.arr(key))
    }

    // ---- accounts -------------------------------------------------------------------------

    private fun login(r: Req): JsonObject {
        val username = r.f("username")
        check(username.isNotEmpty() && r.fields["password"].orEmpty().isNotEmpty(), "Username and password are required.")
        val e = employees.firstOrNull { it.str("username") == username && it.str("password") == r.fields["password"]?.trim() }
            ?: throw Invalid("Invalid username or password.")
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = e
        return reply("1", "Login successful.", "token" to token, "sso_token" to "sso-" + UUID.randomUUID(),
            "response_data" to arrOf(obj("data" to arrOf(e.user()))))
    }

    private fun appVersion(r: Req): JsonObject {
        check(r.need("app_name") == "hrmis", "Unknown app_name: ${r.f("app_name")}.")
        return reply("1", "Current app version.", "version_code" to versionCode.toString())
    }

    private fun changePassword(e: JsonObject, r: Req): JsonObject {
        val old = r.need("old_password", "Old password")
        val new = r.need("new_password", "New password")
        check(old == e.str("password"), "Old password is incorrect.")
        check(new.length >= 6, "New password must be at least 6 characters.")
        e.addProperty("password", new)
        return reply("1", "Password changed successfully. Please log in again.")
    }

    private fun issueOtp(mobile: String, purpose: String): String {
        val otp = "%06d".format(random.nextInt(1_000_000))
        lastOtps[mobile] = otp
        println("[SMS to $mobile] $otp is your HRMIS OTP for $purpose.")
        return otp
    }

    private fun requestPasswordOtp(r: Req): JsonObject {
        val username = r.need("username", "Username")
        val mobile = r.need("mobile_number", "Mobile number")
        val e = employees.firstOrNull { it.str("username") == username && it.user().str("mobile_number") == mobile }
            ?: throw Invalid("Username and mobile number do not match our records.")
        val otp = issueOtp(mobile, "password reset")
        val requestId = UUID.randomUUID().toString()
        resets[requestId] = e to otp
        return reply("1", "OTP sent to your registered mobile number.", "otp" to "", "request_id" to requestId)
    }

    private fun createNewPassword(r: Req): JsonObject {
        val otp = r.need("otp", "OTP")
        val reset = resets[r.need("request_id", "Request id")] ?: throw Invalid("Invalid or expired password reset request.")
        check(reset.second == otp, "Invalid OTP.")
        val new = r.need("new_password", "New password")
        check(new.length >= 6, "New password must be at least 6 characters.")
        reset.first.addProperty("password", new)
        resets.remove(r.f("request_id"))
        return reply("1", "Password reset successfully. Please log in with your new password.")
    }

    private fun verifyMobile(r: Req): JsonObject {
        val mobile = r.need("mobile_number", "Mobile number")
        check(employees.any { it.user().str("mobile_number") == mobile }, "This mobile number is not registered.")
        mobileOtps[mobile] = issueOtp(mobile, "mobile verification")
        return reply("1", "OTP sent to $mobile.", "otp" to "", "request_id" to "")
    }

    private fun sendCredentials(r: Req): JsonObject {
        val otp = r.need("otp", "OTP")
        val mobile = mobileOtps.entries.firstOrNull { it.value == otp && (r.f("mobile_number").isEmpty() || it.key == r.f("mobile_number")) }?.key
            ?: throw Invalid("Invalid OTP.")
        mobileOtps.remove(mobile)
        val e = employees.first { it.user().str("mobile_number") == mobile }
        println("[SMS to $mobile] Your HRMIS login: username ${e.str("username")}, password ${e.str("password")}.")
        return reply("1", "Your login credentials have been sent to your registered mobile number.")
    }

    // ---- leave ----------------------------------------------------------------------------

    private fun typeOf(row: JsonObject) = leaveTypes.byId(row.str("leave_type_id")) ?: JsonObject()
    private fun balance(row: JsonObject) = dec(row, "brought_forwarded_value") + dec(row, "accrued_value") -
        dec(row, "consumed_value") - dec(row, "applied_value")

    private fun ledgerReply(e: JsonObject) = records(JsonArray().apply {
        for (row in e.arr("leave_ledger").objects()) add(obj("year" to row.str("year"),
            "brought_forwarded_value" to row.str("brought_forwarded_value"), "accrued_value" to row.str("accrued_value"),
            "consumed_value" to row.str("consumed_value"), "applied_value" to row.str("applied_value"),
            "balance" to fmt(balance(row)), "leave_type_name" to typeOf(row).str("name")))
    })

    private fun dashboard(e: JsonObject) = records(JsonArray().apply {
        for (row in e.arr("leave_ledger").objects().filter { it.str("year") == "$year" }) add(obj(
            "total_remaining" to fmt(balance(row)), "total_taken" to fmt(dec(row, "consumed_value") + dec(row, "applied_value")),
            "total" to fmt(dec(row, "brought_forwarded_value") + dec(row, "accrued_value")),
            "code" to typeOf(row).str("code"), "leave_type" to typeOf(row).str("name")))
    })

    private val dateFormats = listOf("dd-MM-uuuu", "uuuu-MM-dd").map { DateTimeFormatter.ofPattern(it).withResolverStyle(ResolverStyle.STRICT) }

    private fun date(r: Req, key: String, label: String): LocalDate {
        val s = r.need(key, label)
        return dateFormats.firstNotNullOfOrNull { runCatching { LocalDate.parse(s, it) }.getOrNull() }
            ?: throw Invalid("$label must be a date like 25-12-$year.")
    }

    private fun dateRange(r: Req): Pair<LocalDate, LocalDate> {
        val from = date(r, "from_date", "From date")
        val to = date(r, "to_date", "To date")
        check(!to.isBefore(from), "To date cannot be before from date.")
        return from to to
    }

    private fun flag(r: Req, key: String) = when (r.f(key)) {
        "", "0" -> false
        "1" -> true
        else -> throw Invalid("$key must be 0 or 1.")
    }

    private fun sendLeave(e: JsonObject, r: Req): JsonObject {
        val y = r.need("year", "Year").toIntOrNull() ?: throw Invalid("Year must be a number.")
        val (from, to) = dateRange(r)
        check(from.year == y && to.year == y, "Leave dates must fall within the year $y.")
        val type = leaveTypes.byId(r.need("leave_type", "Leave type")) ?: throw Invalid("Unknown leave type: ${r.f("leave_type")}.")
        val location = locations.byId(r.need("location", "Location")) ?: throw Invalid("Unknown location: ${r.f("location")}.")
        val reason = r.need("reason", "Reason")
        val fromHalf = flag(r, "from_half_day")
        val toHalf = flag(r, "to_half_day")
        val half = BigDecimal("0.5")
        val duration = if (from == to) (if (fromHalf || toHalf) half else BigDecimal.ONE)
            else BigDecimal(ChronoUnit.DAYS.between(from, to) + 1) - (if (fromHalf) half else BigDecimal.ZERO) - (if (toHalf) half else BigDecimal.ZERO)
        val name = type.str("name")
        val row = e.arr("leave_ledger").objects().firstOrNull { it.str("year") == "$y" && it.str("leave_type_id") == type.str("id") }
            ?: throw Invalid("No $name balance for $y.")
        check(duration <= balance(row), "Insufficient $name balance: ${fmt(balance(row))} day(s) left for $y.")
        row.addProperty("applied_value", fmt(dec(row, "applied_value") + duration))
        val number = number("LV")
        return submitted(e, "leave_applications", r, "Leave application $number submitted.", obj(
            "id" to nextId(e, "leave_applications"), "application_number" to number, "from_date" to r.f("from_date"),
            "to_date" to r.f("to_date"), "reason" to reason, "year" to "$y", "status" to "Pending", "duration" to fmt(duration),
            "created_at" to now(), "leave_type" to name, "location" to location.str("name"),
            "from_half_day" to (if (fromHalf) "1" else "0"), "to_half_day" to (if (toHalf) "1" else "0")))
    }

    // ---- out-door duty, service request, help desk ------------------------------------------

    private fun sendOutdoor(e: JsonObject, r: Req): JsonObject {
        dateRange(r)
        val reason = r.need("reason", "Reason")
        val number = number("OD")
        val now = now()
        return submitted(e, "outdoor_duties", r, "Out-door duty request $number submitted.", obj(
            "id" to nextId(e, "outdoor_duties"), "application_number" to number, "from_date" to r.f("from_date"),
            "to_date" to r.f("to_date"), "reason" to reason, "remark" to "", "status" to "Pending",
            "created_at" to now, "updated_at" to now))
    }

    private fun sendServiceRequest(e: JsonObject, r: Req): JsonObject {
        val type = serviceTypes.byId(r.need("service_type", "Service type")) ?: throw Invalid("Unknown service type: ${r.f("service_type")}.")
        val description = r.need("description", "Description")
        val number = number("SR")
        val now = now()
        return submitted(e, "service_requests", r, "Service request $number submitted.", obj(
            "id" to nextId(e, "service_requests"), "application_number" to number, "service_type" to type.str("name"),
            "description" to description, "created_at" to now, "updated_at" to now, "status" to "Pending"))
    }

    private fun sendHelp(e: JsonObject, r: Req): JsonObject {
        val app = helpApps.byId(r.need("application", "Application")) ?: throw Invalid("Unknown application: ${r.f("application")}.")
        val appType = helpAppTypes.byId(r.need("application_type", "Application type"))
            ?: throw Invalid("Unknown application type: ${r.f("application_type")}.")
        val issue = helpIssues.byId(r.need("issue_type", "Issue type")) ?: throw Invalid("Unknown issue type: ${r.f("issue_type")}.")
        val description = r.need("description", "Description")
        val number = number("HD")
        return submitted(e, "help_requests", r, "Help request $number submitted.", obj(
            "application_number" to number, "application_name" to app.str("name"), "application_type" to appType.str("name"),
            "issue_type" to issue.str("name"), "description" to description, "remark" to "", "status" to "Pending",
            "last_updated" to now()))
    }

    // ---- GPF ------------------------------------------------------------------------------

    private fun gpfOf(e: JsonObject): JsonObject {
        check(e.user().str("is_gpf_applicable") == "1", "GPF is not applicable to this employee.")
        return e["gpf"]?.takeIf { it.isJsonObject }?.asJsonObject ?: throw Invalid("No GPF account on record.")
    }

    private fun gpfMaster(e: JsonObject, r: Req): JsonObject {
        val g = gpfOf(e)
        val u = e.user()
        val yearList = JsonArray().apply { years.objects().forEach { add(obj("id" to it.str("id"), "name" to it.str("name"))) } }
        return records(arrOf(obj("gpf_authority_list" to authorities, "bank_list" to banks, "financial_year_list" to yearList,
            "subscriber_name" to u.str("employee_name"), "gpf_account_number" to g.str("gpf_account_number"),
            "designation" to u.str("designation"), "department" to g.str("department"), "basic_pay" to g.str("basic_pay"),
            "joining_date" to g.str("joining_date"), "retirement_date" to g.str("retirement_date"),
            "account_number" to g.str("account_number"), "bank" to g.str("bank"), "ifsc_code" to g.str("ifsc_code"))),
            "GPF details found.").apply { addProperty("token", r.token) }
    }

    private fun financialMonths(@Suppress("UNUSED_PARAMETER") e: JsonObject, r: Req): JsonObject {
        val fy = years.byId(r.need("financial_year", "Financial year")) ?: throw Invalid("Unknown financial year: ${r.f("financial_year")}.")
        return records(arrOf(obj("financial_month_list" to fy.arr("months"))), "Months of ${fy.str("name")}.")
            .apply { addProperty("token", r.token) }
    }

    private fun money(r: Req, key: String): BigDecimal =
        r.need(key).toBigDecimalOrNull()?.takeIf { it >= BigDecimal.ZERO } ?: throw Invalid("$key must be a number of 0 or more.")

    private fun sendGpf(e: JsonObject, r: Req): JsonObject {
        val g = gpfOf(e)
        listOf("subscriber_name", "gpf_account_no", "designation", "department", "doj", "superannuation", "closing_finYear",
            "credit_from_month", "credit_to_month", "withdrawal_from", "withdrawal_to", "purpose_withdrawal", "authority_name",
            "salary_account", "bank_id", "ifsc_code").forEach { r.need(it) }
        check(r.f("gpf_account_no") == g.str("gpf_account_number"), "GPF account number does not match your records.")
        val fy = years.byId(r.f("closing_finYear")) ?: throw Invalid("Unknown financial year: ${r.f("closing_finYear")}.")
        val months = fy.arr("months").objects().map { it.str("id") }
        // The form picks all four months from the closing year's month list.
        for ((what, from, to) in listOf(Triple("Credit", "credit_from_month", "credit_to_month"), Triple("Withdrawal", "withdrawal_from", "withdrawal_to"))) {
            val a = months.indexOf(r.f(from))
            val b = months.indexOf(r.f(to))
            check(a >= 0 && b >= 0, "$what months must belong to the financial year ${fy.str("name")}.")
            check(a <= b, "$what period: the from month cannot be after the to month.")
        }
        listOf("basic_pay", "monthly_subscription", "refund_amount").forEach { money(r, it) }
        val net = money(r, "net_balance")
        val amount = money(r, "amount_withdrawal")
        check(amount > BigDecimal.ZERO, "amount_withdrawal must be more than 0.")
        check(amount <= net, "Amount of withdrawal cannot exceed the net balance.")
        val authority = authorities.byId(r.f("authority_name")) ?: throw Invalid("Unknown GPF authority: ${r.f("authority_name")}.")
        check(banks.byId(r.f("bank_id")) != null, "Unknown bank: ${r.f("bank_id")}.")
        when (r.f("is_withdrawal_taken_earlier")) {
            "", "0" -> {}
            "1" -> {
                check(years.byId(r.f("earlier_withdrawal_year")) != null, "Select the year of the earlier withdrawal.")
                money(r, "earlier_withdrawal_amount")
            }
            else -> throw Invalid("is_withdrawal_taken_earlier must be 0 or 1.")
        }
        for (doc in listOf("gpf_statement", "bank_passbook", "undertaking"))
            check(r.files.any { it.field == doc && it.fileName.isNotEmpty() }, "The $doc document is required.")
        val number = number("GPF")
        val now = now()
        val record = obj("subscriber_name" to r.f("subscriber_name"), "application_number" to number, "withdrawal_amount" to fmt(amount),
            "at_office" to authority.str("name"), "status" to "Pending", "district_name" to g.str("district_name"),
            "created_at" to now, "updated_at" to now)
        record.add("form", JsonObject().apply { r.fields.forEach { (k, v) -> addProperty(k, v) } })
        return submitted(e, "gpf_withdrawals", r, "GPF withdrawal request $number submitted.", record)
    }

    // ---- saving ---------------------------------------------------------------------------

    private fun now(): String = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
    private fun number(prefix: String) = "%s/%d/%04d".format(prefix, year, ++sequence)
    private fun nextId(e: JsonObject, list: String) =
        ((e.arr(list).objects().maxOfOrNull { it.str("id").toIntOrNull() ?: 0 } ?: 0) + 1).toString()

    /** Keeps the record (newest first) with its uploaded files, and replies with it. */
    private fun submitted(e: JsonObject, list: String, r: Req, message: String, record: JsonObject): JsonObject {
        record.add("documents", JsonArray().apply {
            r.files.filter { it.fileName.isNotEmpty() }.forEach { add(obj("field" to it.field, "file_name" to it.fileName, "size" to it.size)) }
        })
        val items = e.arr(list)
        val all = JsonArray().apply { add(record); addAll(items) }
        e.add(list, all)
        return reply("1", message, "response_data" to arrOf(obj("data" to arrOf(record))))
    }
}
