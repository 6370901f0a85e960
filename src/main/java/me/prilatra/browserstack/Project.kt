package me.prilatra.browserstack

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A project; only the project details carry its builds.
 */
@Serializable
data class Project(
    val id: Int,
    val name: String,
    @SerialName("group_id")
    val groupId: Int,
    @SerialName("user_id")
    val userId: Int,
    @SerialName("created_at")
    val createdAt: String,
    @SerialName("updated_at")
    val updatedAt: String,
    @SerialName("sub_group_id")
    val subGroupId: Int? = null,
    val builds: List<Build>? = null
)
