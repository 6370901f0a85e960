/*
 * Serializable reply holding status and message strings, plus a nullable delete request id.
 */
package me.prilatra.browserstack

import kotlinx.serialization.Serializable

@Serializable
data class DeleteResponse(
    val status: String,
    val message: String,
    val deleteRequestId: String?
)
