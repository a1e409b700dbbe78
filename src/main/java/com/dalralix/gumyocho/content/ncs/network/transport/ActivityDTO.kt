/*
 * Serializable activity record whose goalType and goalValue map to the snake_case JSON keys
 * goal_type and goal_value.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ActivityDTO(
    val activity: String,

    @SerialName("goal_type")
    val goalType: String,

    @SerialName("goal_value")
    val goalValue: Int
)
