package me.prilatra.browserstack.har

import kotlinx.serialization.Serializable

/**
 * The body of a response.
 */
@Serializable
data class Content(
    val size: Long,
    val mimeType: String,
    val text: String? = null,
    val encoding: String? = null,
    val comment: String? = null
)
