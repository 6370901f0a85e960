// A plain stand-in for the BrowserStack Automate REST API, for the tests and the example only: an
// in-memory HTTP server on 127.0.0.1 that answers, with Basic auth, each endpoint the library calls.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import io.ktor.client.plugins.api.SendingRequest
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.http.URLProtocol
import kotlinx.serialization.json.*
import java.net.InetSocketAddress
import java.time.Instant
import java.util.Base64
import java.util.UUID

class BrowserStackStub(username: String, accessKey: String, val planName: String = "Automate Pro", val maxParallel: Int = 5, val maxQueued: Int = 5) {
    class Project(val id: Int, var name: String, val created: String = "${Instant.now()}", val badgeKey: String = newId())
    class Build(val project: Project, val name: String, var status: String, val id: String = newId())
    class Session(val build: Build, var name: String, var status: String, val logs: Map<String, String>, var reason: String? = null, val id: String = newId())

    val projects = mutableListOf<Project>()
    val builds = mutableListOf<Build>()
    val sessions = mutableListOf<Session>()
    val browsers = mutableListOf<JsonObject>()
    private val credentials = "Basic " + Base64.getEncoder().encodeToString("$username:$accessKey".toByteArray())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { createContext("/") { handle(it) } }

    private var lastProjectId = 0
    fun addProject(name: String) = Project(++lastProjectId, name).also { projects += it }
    fun addBuild(project: Project, name: String, status: String) = Build(project, name, status).also { builds += it }
    fun addSession(build: Build, name: String, status: String, logs: Map<String, String> = emptyMap()) =
        Session(build, name, status, logs).also { sessions += it }
    fun addBrowser(os: String, osVersion: String, browser: String, device: String? = null) {
        browsers += obj("os" to os, "os_version" to osVersion, "browser" to browser, "device" to device, "real_mobile" to (device != null))
    }
    fun start() = server.start()
    fun stop() = server.stop(0)

    /** Install in a client's httpConfig to send its requests here instead of to the real host. */
    val redirect = createClientPlugin("BrowserStackStubRedirect") {
        on(SendingRequest) { request, _ ->
            request.url.protocol = URLProtocol.HTTP
            request.url.host = "127.0.0.1"
            request.url.port = server.address.port
        }
    }

    /**
     * group_id and user_id are always 1 here, where the real API gives the account's own ids.
     */
    private fun Project.json() = obj("id" to id, "name" to name, "group_id" to 1, "user_id" to 1, "created_at" to created, "updated_at" to created)
    private fun Build.json() = obj("hashed_id" to id, "name" to name, "status" to status)
    /**
     * Every session reports Windows 11 and chrome whatever it ran on, while the real API reports
     * each session's own platform and browser.
     */
    private fun Session.json() = obj("automation_session" to obj("hashed_id" to id, "name" to name, "os" to "Windows", "os_version" to "11",
        "browser" to "chrome", "status" to status, "reason" to reason, "build_name" to build.name, "project_name" to build.project.name,
        "logs" to "https://api.browserstack.com/automate/sessions/$id/logs"))
    private fun deleted(what: String) = obj("status" to "ok", "message" to "Deleted $what", "deleteRequestId" to newId())

    private fun handle(call: HttpExchange) {
        if (call.requestHeaders.getFirst("Authorization") != credentials) {
            call.responseHeaders.add("WWW-Authenticate", "Basic realm=\"BrowserStack stand-in\"")
            return reply(call, 401, "Unauthorized")
        }
        val query = call.requestURI.query.orEmpty().split("&").map { it.substringBefore("=") to it.substringAfter("=") }
        fun param(key: String) = query.firstOrNull { it.first == key }?.second
        fun <T> List<T>.page(status: (T) -> String) = filter { param("status") in listOf(null, status(it)) }
            .drop(param("offset")?.toInt() ?: 0).take(param("limit")?.toInt() ?: size)
        val body = call.requestBody.readBytes().decodeToString().takeIf { it.isNotEmpty() }?.let { Json.parseToJsonElement(it).jsonObject }
        fun field(key: String) = body?.get(key)?.jsonPrimitive?.content
        val method = call.requestMethod
        val (group, id, part) = Regex("""/automate/(\w+)(?:/([^/]+?))?(?:/(\w+))?(?:\.json)?""").matchEntire(call.requestURI.path)!!.destructured
        val project by lazy { projects.first { "${it.id}" == id } }
        val session by lazy { sessions.first { it.id == id } }
        try {
            reply(call, 200, when {
                group == "plan" -> obj("automate_plan" to planName, "parallel_sessions_running" to sessions.count { it.status == "running" },
                    "team_parallel_sessions_max_allowed" to maxParallel, "parallel_sessions_max_allowed" to maxParallel,
                    "queued_sessions" to sessions.count { it.status == "queued" }, "queued_sessions_max_allowed" to maxQueued)
                group == "browsers" -> JsonArray(browsers)
                group == "projects" && id.isEmpty() -> JsonArray(projects.map { it.json() })
                group == "projects" && part == "badge_key" -> project.badgeKey
                group == "projects" && method == "DELETE" -> deleted("project $id").also { projects -= project }
                group == "projects" && method == "PUT" -> project.apply { name = field("name")!! }.json()
                group == "projects" -> obj("project" to JsonObject(project.json() + ("builds" to JsonArray(builds.filter { it.project == project }.map { it.json() }))))
                group == "builds" && id.isEmpty() -> JsonArray(builds.page { it.status }.map { obj("automation_build" to it.json()) })
                group == "builds" -> builds.first { it.id == id }.let { build -> JsonArray(sessions.filter { it.build == build }.page { it.status }.map { it.json() }) }
                id.isEmpty() -> query.filter { it.first == "sessionId" }.map { it.second }.let { ids ->
                    deleted("${sessions.count { it.id in ids }} sessions").also { sessions.removeAll { it.id in ids } }
                }
                part == "networklogs" -> Json.parseToJsonElement(session.logs.getValue(part))
                part.isNotEmpty() -> session.logs.getValue(part)
                method == "DELETE" -> deleted("session $id").also { sessions -= session }
                method == "PUT" -> session.apply {
                    field("name")?.let { name = it }
                    field("status")?.let { status = it; reason = field("reason") }
                }.json()
                else -> session.json()
            })
        } catch (e: NoSuchElementException) {
            reply(call, 404, "Not found")
        }
    }

    private fun reply(exchange: HttpExchange, code: Int, answer: Any) {
        val bytes = "$answer".toByteArray()
        exchange.responseHeaders.add("Content-Type", if (answer is JsonElement) "application/json" else "text/plain")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
        exchange.close()
    }

    companion object {
        fun newId() = UUID.randomUUID().toString().replace("-", "")
        fun obj(vararg fields: Pair<String, Any?>) = JsonObject(fields.associate { (key, value) ->
            key to when (value) { is JsonElement -> value; is Number -> JsonPrimitive(value); is Boolean -> JsonPrimitive(value); else -> JsonPrimitive(value as String?) }
        })
    }
}
