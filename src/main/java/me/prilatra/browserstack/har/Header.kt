package me.prilatra.browserstack.har

import kotlinx.serialization.Serializable

/**
 * One request or response header.
 */
@Serializable
data class Header(
    val name: String,
    val value: String,
    val comment: String? = null
)
