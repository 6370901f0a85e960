package me.prilatra.browserstack.har

import kotlinx.serialization.Serializable

/**
 * One exported request with its response and timings.
 */
@Serializable
data class Entry(
    val pageref: String? = null,
    val startedDateTime: String,
    val time: Double,
    val request: Request,
    val response: Response,
    val cache: Cache,
    val timings: Timings,
    val serverIPAddress: String? = null,
    val connection: String? = null,
    val comment: String? = null
)
