/*
 * Builds a run record from an engine snapshot. It totals chase, supply and mission event records,
 * and can append an unfinished mission record for the episode in progress. It then fills times,
 * metrics and route, using fallbacks where values are missing. When no mission identifier can be
 * found, it logs the events and returns null.
 */
package com.dalralix.gumyocho.runengine

import co.touchlab.kermit.Logger
import com.dalralix.gumyocho.core.appTime
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.playerdata.GycChaseEventRecord
import com.dalralix.gumyocho.models.playerdata.GycMissionEventRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.models.playerdata.GycSupplyPickupEventRecord
import com.dalralix.gumyocho.models.playerdata.toRunRouteLocation
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.GycLocation

/**
 * Passing false keeps runEvents unchanged, with no synthetic mission record.
 */
internal fun GumyochoEngineState.toRunRecord(
    logger: Logger,
    addMissingMissionEventRecord: Boolean = true
): GycRunRecord? {
    val chaseRunEvents: List<GycChaseEventRecord> = runEvents.filterIsInstance<GycChaseEventRecord>()
    // Chases losing 2 and 3 supplies give 5.
    val allSuppliesLostDuringChases = chaseRunEvents.sumOf {
        it.lostSupplies.sumOf { supplyQuantity ->
            supplyQuantity.quantity
        }
    }

    val allSuppliesPickedUp: Int = runEvents.filterIsInstance<GycSupplyPickupEventRecord>()
        .sumOf { it.quantity }
    val allMissions: List<GycMissionEventRecord> = runEvents.filterIsInstance<GycMissionEventRecord>()
    var allMissionRecords: List<GycMissionEventRecord> = allMissions

    // Records the episode still in progress if it isn't the last recorded mission yet
    val poissibleExtraRunEvent = currentEpisode?.let { currentEpisode ->
        if (addMissingMissionEventRecord && allMissions.lastOrNull()?.identifier != currentEpisode.episode.identifier) {
            // Added when the last recorded mission differs from the current episode, or when no
            // mission is recorded yet. The record is not completed, has zero materials, and spans
            // from currentEpisodeStartedMetrics to the present metrics.
            return@let GycMissionEventRecord(
                identifier = currentEpisode.episode.identifier,
                materialsAwarded = 0,
                completed = false,
                locale = settings.language,
                start = currentEpisodeStartedMetrics.toGameTime(),
                end = metrics.toGameTime()
            )
        }
        return@let null
    }
    val finalRunEvents = poissibleExtraRunEvent?.let { runEvents + it } ?: runEvents

    // Recounted so the appended record can become firstMissionId when it is the only mission.
    if (poissibleExtraRunEvent != null)
        allMissionRecords = finalRunEvents.filterIsInstance<GycMissionEventRecord>()

    val firstMissionId: Identifier.NcsDocument? = allMissionRecords.firstOrNull()?.identifier ?: currentEpisode?.episode?.identifier

    // Reached only with no mission records and no current episode.
    if (firstMissionId == null) {
        logger.w { "Unable to create run record, missing firstMissionId: ${allMissionRecords}" }
        logger.w { "RunEvents: $finalRunEvents" }
        return null
    }

    // Supplies are net of chase losses, so picking up 4 and losing 5 gives -1. Start and end fall
    // back from the workout instants to the first and last event times, then to appTime(). Zero
    // distance or under one whole meter, zero steps and an empty route become null.
    val accumulatedIds = GycRunRecord(
        "",
        null,
        null,
        true,
        firstMissionId,
        chaseRunEvents.filter { it.escaped }.size,
        allMissionRecords.sumOf { it.materialsAwarded },
        allSuppliesPickedUp - allSuppliesLostDuringChases,
        workoutStarted ?: finalRunEvents.firstOrNull()?.start?.time ?: appTime(),
        workoutEnded ?: finalRunEvents.lastOrNull()?.end?.time ?: appTime(),
        metrics.duration,
        metrics.distance.takeIf { it != Distance.ZERO && it.inWholeMeters != 0L },
        metrics.steps.takeIf { it != 0 },
        null,
        null,
        null,
        locations.takeIf { it.isNotEmpty() }?.map(GycLocation::toRunRouteLocation),
        finalRunEvents
    )

    return accumulatedIds
}
