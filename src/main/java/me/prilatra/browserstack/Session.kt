package me.prilatra.browserstack

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A session; status is the string the API sends, reason the one given when it was marked.
 */
@Serializable
data class Session(
    @SerialName("hashed_id")
    val hashedId: String,
    val name: String,
    val duration: Int? = null,
    val os: String,
    @SerialName("os_version")
    val osVersion: String,
    val browser: String,
    @SerialName("browser_version")
    val browserVersion: String? = null,
    val device: String? = null,
    val status: String,
    val reason: String? = null,
    @SerialName("build_name")
    val buildName: String,
    @SerialName("project_name")
    val projectName: String,
    @SerialName("public_url")
    val publicUrl: String? = null
)
