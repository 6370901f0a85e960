package me.prilatra.browserstack

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Session and build status; both the JSON name and the string form are the lowercase wire value.
 */
@Serializable
enum class Status {
    @SerialName("running")
    RUNNING,
    @SerialName("done")
    DONE,
    @SerialName("failed")
    FAILED,
    @SerialName("timeout")
    TIMEOUT,
    @SerialName("passed")
    PASSED;

    /**
     * Query parameters use this string, so it has to match each SerialName; PASSED gives "passed".
     */
    override fun toString() = name.lowercase()
}
