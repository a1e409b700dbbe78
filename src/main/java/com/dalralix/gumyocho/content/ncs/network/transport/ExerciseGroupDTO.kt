/*
 * Models a serializable exercise group with its activities, a background colour string and a
 * repeat count, mapping snake_case JSON keys.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable class ExerciseGroupDTO(
    val activities: List<ActivityDTO>,
    @SerialName("background_color") val backgroundColor: String,
    @SerialName("repeat_count") val repeatCount: Int)
