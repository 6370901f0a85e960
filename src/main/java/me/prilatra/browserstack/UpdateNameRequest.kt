/*
 * Serializable payload carrying a single name string as its only field.
 */
package me.prilatra.browserstack

import kotlinx.serialization.Serializable

@Serializable
data class UpdateNameRequest(
    val name: String,
)
