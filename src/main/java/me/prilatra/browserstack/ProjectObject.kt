/*
 * Wraps the BrowserStack Automate project endpoints in suspend calls on a shared Ktor client. Each
 * call decodes the response body into its declared return type, so the client needs content
 * negotiation able to handle these types.
 */
package me.prilatra.browserstack

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

class ProjectObject(private val client: HttpClient) {
    suspend fun list(): List<Project> {
        return client.get("https://api.browserstack.com/automate/projects.json").body()
    }

    suspend fun getProjectDetail(id: Int): ProjectDetailsResponse {
        return client.get("https://api.browserstack.com/automate/projects/${id}.json").body()
    }

    /**
     * Returns the response body as raw text rather than decoding JSON, because the requested type
     * is String.
     */
    suspend fun getStatusBadge(id: Int): String {
        return client.get("https://api.browserstack.com/automate/projects/${id}/badge_key").body()
    }

    suspend fun updateProjectDetails(id: Int, request: UpdateNameRequest): Project {
        return client.put("https://api.browserstack.com/automate/projects/${id}.json") {
            // Setting JSON here lets the client's serializer encode the request object passed to
            // setBody.
            contentType(ContentType.Application.Json)
            setBody(request)
        }.body()
    }

    suspend fun deleteProject(id: Int): DeleteResponse {
        return client.delete("https://api.browserstack.com/automate/projects/${id}.json").body()
    }
}
