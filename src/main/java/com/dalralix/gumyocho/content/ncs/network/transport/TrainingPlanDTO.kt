/*
 * Training plan decoded with kotlinx.serialization as a list of exercise groups.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.Serializable

@Serializable
class TrainingPlanDTO(
    val groups: List<ExerciseGroupDTO>
)
