package me.prilatra.browserstack.har

import kotlinx.serialization.Serializable

/**
 * The root of a HAR file.
 */
@Serializable
data class HAR(
    val log: Log
)
