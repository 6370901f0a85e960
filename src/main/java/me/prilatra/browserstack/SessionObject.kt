package me.prilatra.browserstack

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import me.prilatra.browserstack.har.HAR

class SessionObject(private val client: HttpClient) {

    suspend fun list(buildId: String, limit: Int? = null, offset: Int? = null, status: Status? = null): List<SessionFullWrapper> {
        val url = "https://api.browserstack.com/automate/builds/${buildId}/sessions.json"
        return client.get(url) {
            // Ktor's parameter skips null values, so any argument left at null is omitted from the
            // query instead of being sent empty.
            parameter("limit", limit)
            parameter("offset", offset)
            // The status value is added through its string form.
            parameter("status", status)
        }
            .body()
    }

    suspend fun getSessionDetails(sessionId: String): SessionFullWrapper {
        val url = "https://api.browserstack.com/automate/sessions/${sessionId}.json"

        return client.get(url).body()

    }

    suspend fun getSessionLogs(sessionsId: String): String {
        val url = "https://api.browserstack.com/automate/sessions/${sessionsId}/logs"
        return client.get(url).body()
    }

    /**
     * Fetches the network logs of the session as HAR.
     * Returns null if the request itself fails.
     */
    suspend fun getNetworkLogs(sessionsId: String): HAR? = runCatching {
        val url = "https://api.browserstack.com/automate/sessions/${sessionsId}/networklogs"
        // Only the request is inside runCatching; Result.map does not catch, so a body that fails
        // to decode as HAR still throws.
        client.get(url)
    }.map { it.body<HAR>() }.getOrNull()

    /**
     * Fetches the console logs of the session.
     * Returns null if the request itself fails.
     */
    suspend fun getConsoleLogs(sessionsId: String): String? = runCatching {
        val url = "https://api.browserstack.com/automate/sessions/${sessionsId}/consolelogs"
        // A body read failure here propagates rather than becoming null, because map runs outside
        // runCatching.
        client.get(url)
    }.map { it.body<String>() }.getOrNull()

    /**
     * Fetches the Selenium logs of the session.
     * Returns null if the request itself fails.
     */
    suspend fun getSeleniumLogs(sessionsId: String): String? = runCatching {
        val url = "https://api.browserstack.com/automate/sessions/${sessionsId}/seleniumlogs"
        client.get(url)
    }.map { it.body<String>() }.getOrNull()

    /**
     * Fetches the Appium logs of the session.
     * Returns null if the request itself fails.
     */
    suspend fun getAppiumLogs(sessionsId: String): String? = runCatching {
        val url = "https://api.browserstack.com/automate/sessions/${sessionsId}/appiumlogs"
        client.get(url)
    }.map { it.body<String>() }.getOrNull()

    suspend fun setTestStatus(sessionsId: String, data: StatusRequest): SessionWrapper {
        val url = "https://api.browserstack.com/automate/sessions/${sessionsId}.json"
        // setTestStatus and setSessionName send a PUT to the same session URL and differ only in
        // the JSON body.
        return client.put(url) {
            // The JSON content type is set so the client serializes the request object as JSON.
            contentType(ContentType.Application.Json)
            setBody(data)
        }.body()
    }

    suspend fun setSessionName(sessionsId: String, data: UpdateNameRequest): SessionWrapper {
        val url = "https://api.browserstack.com/automate/sessions/${sessionsId}.json"
        return client.put(url) {
            contentType(ContentType.Application.Json)
            setBody(data)
        }.body()
    }

    suspend fun deleteSession(sessionsId: String): DeleteResponse {
        val url = "https://api.browserstack.com/automate/sessions/${sessionsId}.json"
        // Deletes one session by id; deleteSessions below targets a URL without an id.
        return client.delete(url).body()
    }

    suspend fun deleteSessions(id: List<String>): DeleteResponse {
        val url = "https://api.browserstack.com/automate/sessions"

        return client.delete(url) {
            // Each id adds another "sessionId" query parameter, e.g. ["a", "b"] gives
            // ?sessionId=a&sessionId=b. An empty list sends the DELETE with no parameters at all.
            id.forEach {
                parameter("sessionId", it)
            }
        }.body()
    }
}
