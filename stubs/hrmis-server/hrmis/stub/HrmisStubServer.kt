// Stand-in for the HRMIS API server, which can't be had here. It answers the paths of the app's
// BackEndApi with replies shaped like its DataModel classes, from the employees and records in
// seed.json, keeping what users submit in memory. It uses only the JDK's HTTP server and Gson.
package hrmis.stub

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

private const val API = "/hrmis/api/user/"
private const val MANUAL = "/hrmis/mobile_app/download_user_manual"
private val MANUAL_PDF = "%PDF-1.4\n% HRMIS mobile app user manual (stand-in served by the HRMIS stub server)\n%%EOF\n".toByteArray()

class HrmisStubServer(seed: File = File("stubs/hrmis-server/seed.json")) {
    private val store = HrmisStore(JsonParser.parseString(seed.readText()).asJsonObject)
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private var http: HttpServer? = null

    /** The current app version code it reports; starts from the seed. */
    var versionCode: Int
        get() = store.versionCode
        set(value) { store.versionCode = value }

    /** While non-zero every API call fails as a broken server would: with this HTTP status and no body, or, at -1, unanswered. */
    @Volatile var failure = 0

    val baseUrl: String get() = origin() + API
    val manualUrl: String get() = origin() + MANUAL

    /** Binds 127.0.0.1 on a free port. */
    fun start(): HrmisStubServer = startOn(0)

    internal fun startOn(port: Int): HrmisStubServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        server.createContext("/") { handle(it) }
        server.start()
        http = server
        return this
    }

    /** The OTP last issued for a mobile (what the SMS would carry). */
    fun lastOtp(mobile: String): String? = store.lastOtp(mobile)

    fun stop() {
        http?.stop(0)
        http = null
    }

    private fun origin(): String = "http://127.0.0.1:" + (http ?: error("HrmisStubServer is not started")).address.port

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            val method = ex.requestMethod
            when {
                path == MANUAL && (method == "GET" || method == "HEAD") -> {
                    ex.responseHeaders.add("Content-Type", "application/pdf")
                    ex.responseHeaders.add("Content-Disposition", "attachment; filename=\"HRMIS_User_Manual.pdf\"")
                    if (method == "HEAD") ex.sendResponseHeaders(200, -1)
                    else { ex.sendResponseHeaders(200, MANUAL_PDF.size.toLong()); ex.responseBody.write(MANUAL_PDF) }
                }
                !path.startsWith(API) -> send(ex, 404, reply("0", "Unknown path: $path"))
                failure == -1 -> ex.requestBody.readBytes()
                failure != 0 -> ex.sendResponseHeaders(failure, -1)
                method != "POST" -> send(ex, 405, reply("0", "Use POST for $path."))
                else -> {
                    val out = try {
                        val req = readRequest(ex)
                        synchronized(store) { store.call(path.removePrefix(API), req) }
                    } catch (e: Invalid) {
                        reply("0", e.message ?: "Invalid request.")
                    }
                    if (out == null) send(ex, 404, reply("0", "Unknown API path: ${path.removePrefix(API)}"))
                    else send(ex, 200, out)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching { send(ex, 500, reply("0", "Server error: $e")) }
        } finally {
            ex.close()
        }
    }

    private fun send(ex: HttpExchange, code: Int, body: JsonObject) {
        val bytes = gson.toJson(body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    /** Reads a JSON object body or a multipart form; the token comes from "Authorization: Bearer" or a "token" field. */
    private fun readRequest(ex: HttpExchange): Req {
        val body = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val fields = LinkedHashMap<String, String>()
        val files = ArrayList<Upload>()
        if (type.startsWith("multipart/", ignoreCase = true)) {
            val boundary = param(type, "boundary") ?: throw Invalid("Multipart request without a boundary.")
            parseMultipart(body, boundary, fields, files)
        } else if (body.isNotEmpty() && String(body).isNotBlank()) {
            val json = runCatching { JsonParser.parseString(String(body)) }.getOrNull()
            if (json == null || !json.isJsonObject) throw Invalid("The request body must be a JSON object.")
            for ((k, v) in json.asJsonObject.entrySet()) if (!v.isJsonNull) fields[k] = if (v.isJsonPrimitive) v.asString else v.toString()
        }
        val bearer = (ex.requestHeaders.getFirst("Authorization") ?: "").trim().removePrefix("Bearer").trim()
        return Req(fields, files, bearer.ifEmpty { fields["token"]?.trim() ?: "" })
    }

    private fun param(header: String, key: String): String? =
        Regex("""(?i)(?:^|;)\s*$key=(?:"([^"]*)"|([^;]*))""").find(header)?.let { m ->
            m.groups[1]?.value ?: m.groups[2]?.value?.trim()
        }

    private fun parseMultipart(body: ByteArray, boundary: String, fields: MutableMap<String, String>, files: MutableList<Upload>) {
        val data = "\r\n".toByteArray() + body
        val delim = "\r\n--$boundary".toByteArray(Charsets.ISO_8859_1)
        var pos = indexOf(data, delim, 0)
        while (pos >= 0) {
            val start = pos + delim.size
            if (start + 1 < data.size && data[start] == '-'.code.toByte() && data[start + 1] == '-'.code.toByte()) break
            val next = indexOf(data, delim, start)
            val headEnd = indexOf(data, "\r\n\r\n".toByteArray(), start)
            if (next < 0 || headEnd < 0 || headEnd > next) break
            val disposition = String(data, start, headEnd - start, Charsets.UTF_8).lines()
                .firstOrNull { it.startsWith("Content-Disposition", ignoreCase = true) } ?: ""
            val name = param(disposition, "name")
            val fileName = param(disposition, "filename")
            val content = data.copyOfRange(headEnd + 4, next)
            if (name != null) {
                if (fileName == null) fields[name] = String(content, Charsets.UTF_8)
                else if (fileName.isNotEmpty() || content.isNotEmpty()) files += Upload(name, fileName, content.size)
            }
            pos = next
        }
    }

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - pattern.size) {
            for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }
}

/** Standalone: `[port] [seed.json]`; serves until killed. */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 0
    val seed = args.getOrNull(1)?.let(::File) ?: File("stubs/hrmis-server/seed.json")
    val server = HrmisStubServer(seed).startOn(port)
    println("HRMIS stub server listening on ${server.baseUrl.substringBefore("/hrmis/")}")
    println("Base URL: ${server.baseUrl}")
    println("User manual: ${server.manualUrl}")
}
