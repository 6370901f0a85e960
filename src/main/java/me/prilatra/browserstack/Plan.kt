package me.prilatra.browserstack

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The account's Automate plan and how much of its parallel and queued capacity is in use.
 */
@Serializable
data class Plan(
    @SerialName("automate_plan")
    val automatePlan: String,
    @SerialName("parallel_sessions_running")
    val parallelSessionsRunning: Int,
    @SerialName("team_parallel_sessions_max_allowed")
    val teamParallelSessionsMaxAllowed: Int,
    @SerialName("parallel_sessions_max_allowed")
    val parallelSessionsMaxAllowed: Int,
    @SerialName("queued_sessions")
    val queuedSessions: Int,
    @SerialName("queued_sessions_max_allowed")
    val queuedSessionsMaxAllowed: Int
)
