package me.prilatra.browserstack.har

import kotlinx.serialization.Serializable

/**
 * The application that created the log.
 */
@Serializable
data class Creator(
    val name: String,
    val version: String,
    val comment: String? = null
)
