package me.prilatra.browserstack

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A build; status is the string the API sends.
 */
@Serializable
data class Build(
    @SerialName("hashed_id")
    val hashedId: String,
    val name: String,
    val duration: Int? = null,
    val status: String
)
