/*
 * Serializable holder that reads the JSON key "automation_build" into a Build value.
 */
package me.prilatra.browserstack

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BuildWrapper(
    @SerialName("automation_build")
    val automationBuild: Build
)
