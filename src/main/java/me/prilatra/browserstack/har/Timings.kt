package me.prilatra.browserstack.har

import kotlinx.serialization.Serializable

/**
 * How long each phase of the request took, in milliseconds.
 */
@Serializable
data class Timings(
    val blocked: Double? = null,
    val dns: Double? = null,
    val connect: Double? = null,
    val send: Double,
    val wait: Double,
    val receive: Double,
    val ssl: Double? = null,
    val comment: String? = null
)
