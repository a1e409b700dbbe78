/*
 * Adds the distance and duration covered between two metric snapshots to an episode's stored
 * playthrough totals, through ProgressInteractor.updateEpisodeProgress. The record comes back
 * unchanged unless at least one of its completed action ids belongs to the episode's clip actions.
 * The flow updates the record but emits no actions.
 */
package com.dalralix.gumyocho.runengine.effects

import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.Metrics
import com.dalralix.gumyocho.playerdata.interactors.ProgressInteractor
import com.dalralix.gumyocho.runengine.GumyochoEngineActions
import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.time.Duration

internal class SaveWorkoutEndProgressEffect(
    val episode: NcsEpisode,
    val episodeStartedMetrics: Metrics,
    val episodeEndedMetrics: Metrics,
)  : Effect<GumyochoEngineActions>, KoinComponent {
    val progressInteractor: ProgressInteractor by inject()

    override operator fun invoke() = flow<GumyochoEngineActions> {
        progressInteractor.updateEpisodeProgress(identifier = episode.identifier) { episodeRecord ->
            if (episodeRecord.actionIdsCompletedInPlaythrough.isEmpty()) return@updateEpisodeProgress episodeRecord

            // These ids are gathered into a set, so each check in the any below is a hashed
            // lookup.
            val clipActionIds = episode.clipActions.mapTo(mutableSetOf()) { it.id }
            val playedOrBrowsed = episodeRecord.actionIdsCompletedInPlaythrough.any { selectedActionId ->
                selectedActionId in clipActionIds
            }

            // Example: completed ids {a, b} with clip ids {c} keep the record as is, while {a, c}
            // go on to update it.
            if (!playedOrBrowsed) return@updateEpisodeProgress episodeRecord

            // Add what was covered between the episode start and end, never a negative amount.
            val distanceDifference: Distance = (episodeEndedMetrics.distance - episodeStartedMetrics.distance)
                .coerceAtLeast(Distance.ZERO)

            // Example: a duration of 10 min at start and 25 min at end adds 15 min, and an end
            // below the start adds zero.
            val durationDifference: Duration = (episodeEndedMetrics.duration - episodeStartedMetrics.duration)
                .coerceAtLeast(Duration.ZERO)

            // A null stored total counts as zero, so the first update sets the total to the
            // difference.
            return@updateEpisodeProgress episodeRecord.copy(
                playthroughDistance = (episodeRecord.playthroughDistance ?: Distance.ZERO) + distanceDifference,
                playthroughDuration = (episodeRecord.playthroughDuration ?: Duration.ZERO) + durationDifference,
            )
        }
    }
}
