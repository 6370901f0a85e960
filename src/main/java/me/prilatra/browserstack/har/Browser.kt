/*
 * Serializable browser name and version; comment defaults to null, so input may omit it.
 */
package me.prilatra.browserstack.har

import kotlinx.serialization.Serializable

@Serializable
data class Browser(
    val name: String,
    val version: String,
    val comment: String? = null
)
