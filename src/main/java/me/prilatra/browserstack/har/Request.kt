package me.prilatra.browserstack.har

import kotlinx.serialization.Serializable

/**
 * The request of an entry; cookies, query string and post data are not read.
 */
@Serializable
data class Request(
    val method: String,
    val url: String,
    val httpVersion: String,
    val headers: List<Header>,
    val headersSize: Long,
    val bodySize: Long,
    val comment: String? = null
)
