package me.prilatra.browserstack.har

import kotlinx.serialization.Serializable

/**
 * The response of an entry; cookies are not read.
 */
@Serializable
data class Response(
    val status: Int,
    val statusText: String,
    val httpVersion: String,
    val headers: List<Header>,
    val content: Content,
    val redirectURL: String,
    val headersSize: Long,
    val bodySize: Long,
    val comment: String? = null
)
