/*
 * Wraps a Ktor HttpClient for the BrowserStack Automate REST API and decodes its JSON replies into
 * Kotlin types. The companion factories either build a client with basic auth and lenient JSON
 * decoding installed, or take a prebuilt client as it is. The project, build and session helpers
 * are created on first access and share that one client, so closing this object closes the client
 * they use too.
 */
package me.prilatra.browserstack

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BasicAuthCredentials
import io.ktor.client.plugins.auth.providers.basic
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.request
import io.ktor.http.HttpMethod
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import java.io.Closeable

/**
 * The constructor is private, so instances come only from the create overloads.
 */
class BrowserStackApi private constructor(private val client: HttpClient) : Closeable {

    /**
     * lazy builds the helper once on first access, synchronized by default, and reuses it
     * afterwards.
     */
    val project by lazy {
        ProjectObject(client)
    }

    val build by lazy {
        BuildObject(client)
    }

    val session by lazy {
        SessionObject(client)
    }

    /**
     * Sends a GET to plan.json and decodes the reply into Plan through the installed JSON
     * converter.
     */
    suspend fun getPlanDetails(): Plan {
        val url = "https://api.browserstack.com/automate/plan.json"

        return client.request(url) {
            method = HttpMethod.Get
        }.body<Plan>()
    }

    /**
     * The reply is decoded as a JSON array, so a non-array body fails to decode.
     */
    suspend fun getBrowsers(): List<Browser> {
        val url = "https://api.browserstack.com/automate/browsers.json"
        return client.request(url) {
            method = HttpMethod.Get
        }.body<List<Browser>>()
    }

    /** Closes the client, releasing its engine's threads and connections. */
    override fun close() = client.close()

    companion object {
        fun create(
            username: String,
            accessKey: String,
        ): BrowserStackApi {
            return BrowserStackApi(
                HttpClient {
                    installNeeded(username, accessKey)
                }
            )
        }

        fun create(
            username: String,
            accessKey: String,
            httpConfig: HttpClientConfig<*>.() -> Unit
        ): BrowserStackApi {
            return BrowserStackApi(HttpClient {
                // Installed before the caller's block: Ktor runs a plugin's config blocks in install
                // order and the first JSON converter registered decodes, so these Auth and
                // ContentNegotiation settings take precedence over any the caller set for the
                // same plugins.
                installNeeded(username, accessKey)
                httpConfig()
            })
        }

        // The client is used unchanged: no auth or JSON plugin is added, so the caller must
        // install them for requests to authenticate and replies to decode.
        fun create(
            httpClient: HttpClient,
        ): BrowserStackApi {
            return BrowserStackApi(
                httpClient
            )
        }

        // Same as the overload above but with a chosen engine whose typed config the caller's
        // block can set.
        fun <T : HttpClientEngineConfig> create(
            username: String,
            accessKey: String,
            httpEngine: HttpClientEngineFactory<T>,
            httpConfig: HttpClientConfig<T>.() -> Unit,
        ): BrowserStackApi {
            return BrowserStackApi(
                HttpClient(
                    engineFactory = httpEngine,
                    block = {
                        installNeeded(username, accessKey)
                        httpConfig()
                    }
                )
            )
        }

        private fun <T : HttpClientEngineConfig> HttpClientConfig<T>.installNeeded(username: String, accessKey: String) {
            install(Auth) {
                basic {
                    credentials {
                        // The same username and key pair is returned each time credentials are
                        // requested.
                        BasicAuthCredentials(username, accessKey)
                    }
                    // Send credentials up front only to the BrowserStack API host
                    sendWithoutRequest { it.url.host == "api.browserstack.com" }
                }
            }
            install(ContentNegotiation) {
                json(
                    Json { ignoreUnknownKeys = true }
                )
            }
        }
    }
}
