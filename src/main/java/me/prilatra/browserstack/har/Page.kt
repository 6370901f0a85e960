package me.prilatra.browserstack.har

import kotlinx.serialization.Serializable

/**
 * One exported page.
 */
@Serializable
data class Page(
    val startedDateTime: String,
    val id: String,
    val title: String,
    val comment: String? = null
)
