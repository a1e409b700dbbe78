/*
 * Serializable record pairing a run identifier string with a workout identifier string.
 */
package com.dalralix.gumyocho.models.playerdata

import kotlinx.serialization.Serializable

@Serializable
data class GycTrainingEntryRecord(val runIdentifier: String, val workoutIdentifier: String)
