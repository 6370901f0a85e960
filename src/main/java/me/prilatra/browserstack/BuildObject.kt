/*
 * Fetches the Automate build list through the given HttpClient and decodes it into BuildWrapper
 * items.
 */
package me.prilatra.browserstack

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

/**
 * Thin wrapper over the BrowserStack Automate builds REST endpoint.
 */
class BuildObject(private val client: HttpClient) {
    suspend fun list(limit: Int? = null, offset: Int? = null, status: Status? = null): List<BuildWrapper> {
        return client.get("https://api.browserstack.com/automate/builds.json") {
            // Null arguments are left out of the query; others go by toString, so a Status is sent
            // lowercase, such as done.
            parameter("limit", limit)
            parameter("offset", offset)
            parameter("status", status)
        }.body()
    }
}
