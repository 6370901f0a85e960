/*
 * Serializable holder of optional CacheEntry values, beforeRequest and afterRequest; all three
 * fields default to null.
 */
package me.prilatra.browserstack.har

import kotlinx.serialization.Serializable

@Serializable
data class Cache(
    val beforeRequest: CacheEntry? = null,
    val afterRequest: CacheEntry? = null,
    val comment: String? = null
)
