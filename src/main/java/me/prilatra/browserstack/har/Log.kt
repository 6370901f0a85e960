package me.prilatra.browserstack.har

import kotlinx.serialization.Serializable

/**
 * This object represents the root of exported data.
 */
@Serializable
public data class Log(
    public val version: String,
    public val creator: Creator,
    public val browser: Browser? = null,
    public val pages: List<Page>? = null,
    public val entries: List<Entry>,
    public val comment: String? = null
)
