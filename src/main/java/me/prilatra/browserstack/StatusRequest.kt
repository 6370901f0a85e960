/*
 * Serializable payload pairing a Status with a free-text reason string.
 */
package me.prilatra.browserstack

import kotlinx.serialization.Serializable

@Serializable
data class StatusRequest(
    val status: Status,
    val reason: String,
)
