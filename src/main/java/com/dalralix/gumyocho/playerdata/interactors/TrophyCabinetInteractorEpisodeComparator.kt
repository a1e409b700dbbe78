/*
 * Orders NcsTrophy values by how recently any of their episodes was first completed, using
 * completion times looked up in the supplied progress record map; it is declared over T, but both
 * arguments must be NcsTrophy.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsTrophy
import com.dalralix.gumyocho.models.playerdata.GycMissionProgressRecord

import kotlin.comparisons.compareValues

import kotlinx.datetime.Instant

class TrophyCabinetInteractorEpisodeComparator<T>(
    private val progressRecordsMap: Map<Identifier.NcsDocument, GycMissionProgressRecord>
) : Comparator<T> {

    // Descending by the latest first completion among the trophy's episodes
    override fun compare(o1: T, o2: T): Int {
        // Each cast throws ClassCastException if an argument is not an NcsTrophy.
        o1 as NcsTrophy
        o2 as NcsTrophy

        // The arguments are swapped (o2's value is passed first), so a trophy completed at 10:00
        // sorts before one completed at 09:00.
        return compareValues(
            o2.episodes.mapNotNull {
                // Episodes with no record or no firstCompletion are dropped; if none remain,
                // DISTANT_PAST is used, so that trophy sorts last.
                progressRecordsMap[it]?.firstCompletion
            }.maxOrNull() ?: Instant.DISTANT_PAST,
            o1.episodes.mapNotNull {
                progressRecordsMap[it]?.firstCompletion
            }.maxOrNull() ?: Instant.DISTANT_PAST
        )
    }
}
