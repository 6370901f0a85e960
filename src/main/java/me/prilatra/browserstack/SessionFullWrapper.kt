package me.prilatra.browserstack

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Reads JSON where the session object sits under the "automation_session" key.
 */
@Serializable
data class SessionFullWrapper(
    @SerialName("automation_session")
    val automationSession: Session
)
