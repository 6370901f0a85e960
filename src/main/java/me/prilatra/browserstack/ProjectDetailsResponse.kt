package me.prilatra.browserstack

import kotlinx.serialization.Serializable

/**
 * Reads JSON where the project and its builds sit under the "project" key.
 */
@Serializable
data class ProjectDetailsResponse(
    val project: Project
)
