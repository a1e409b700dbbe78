/*
 * Immutable per-mission row where every field except missionIdentifier and completions is
 * nullable, including the three-state hasEverPlayed flag.
 */
package com.dalralix.gumyocho.playerdatastore.db

data class SelectAllCompleted(
    val missionIdentifier: String,
    val scenesEverCompleted: String?,
    val actionIdsCompletedInPlaythrough: String?,
    val playthroughDuration: Long?,
    val playthroughDistance: Long?,
    val startingDecision: String?,
    val hasEverPlayed: Boolean?,
    val completions: String,
)
