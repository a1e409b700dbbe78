/*
 * Records one player's progress on one mission, keeping completion times as raw epoch seconds and
 * exposing them as sorted Instants from which the first completion, the latest completion and the
 * count are derived.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.units.Distance
import kotlinx.datetime.Instant
import kotlin.time.Duration

data class GycMissionProgressRecord(
    val missionIdentifier: Identifier.NcsDocument,
    val scenesEverCompleted: Set<String> = emptySet(),
    val actionIdsCompletedInPlaythrough: Set<String> = emptySet(),
    val playthroughDistance: Distance? = null,
    val playthroughDuration: Duration? = null,
    val startingDecision: String? = null,
    val hasEverPlayed: Boolean = false,
    val rawCompletions: Set<Long> = emptySet(),
) {
    val completions: List<Instant> by lazy {
        // A Set has no order, so sorting before the conversion is what makes first and last
        // meaningful: {300, 100} yields instants at 100 and then 300 seconds.
        rawCompletions.sorted().map { Instant.fromEpochSeconds(it) }
    }

    val firstCompletion: Instant?
        get() = completions.firstOrNull()

    val recentCompletion: Instant?
        get() = completions.lastOrNull()

    val hasEverCompleted: Boolean
        get() = rawCompletions.isNotEmpty()

    val numberOfTimesCompleted: Int by lazy {
        rawCompletions.size
    }
}
