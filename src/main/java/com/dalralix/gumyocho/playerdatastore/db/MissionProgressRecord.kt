/*
 * Holds one mission's stored progress row; every field except the mission identifier is nullable,
 * so missing progress data stays null.
 */
package com.dalralix.gumyocho.playerdatastore.db

data class MissionProgressRecord(
    val missionIdentifier: String,
    val scenesEverCompleted: String?,
    val actionIdsCompletedInPlaythrough: String?,
    val playthroughDuration: Long?,
    val playthroughDistance: Long?,
    val startingDecision: String?,
    val hasEverPlayed: Boolean?,
    val completions: String?
)
