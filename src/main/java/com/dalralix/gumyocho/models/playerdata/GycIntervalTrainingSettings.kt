/*
 * Serializable settings record whose workout record id stays null unless set.
 */
package com.dalralix.gumyocho.models.playerdata

import kotlinx.serialization.Serializable

@Serializable
data class GycIntervalTrainingSettings(
    val selectedWorkoutRecordId: Long? = null
) : GycSettingRecords
