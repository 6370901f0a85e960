package me.prilatra.browserstack

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One browser and platform on offer; desktop entries carry no device.
 */
@Serializable
data class Browser(
    val os: String,
    @SerialName("os_version")
    val osVersion: String,
    val browser: String,
    @SerialName("browser_version")
    val browserVersion: String? = null,
    val device: String? = null,
    @SerialName("real_mobile")
    val realMobile: Boolean? = null
)
