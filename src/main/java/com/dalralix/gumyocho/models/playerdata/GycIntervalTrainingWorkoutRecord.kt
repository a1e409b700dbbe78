/*
 * Named workout record, not marked serializable, whose activities default to empty.
 */
package com.dalralix.gumyocho.models.playerdata

data class GycIntervalTrainingWorkoutRecord(
    val recordIdentifier: Long,
    val name: String,
    val activities: List<GycIntervalTrainingActivity> = listOf(),
)
