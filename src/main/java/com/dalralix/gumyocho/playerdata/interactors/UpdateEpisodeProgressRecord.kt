package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord
import com.dalralix.gumyocho.models.playerdata.GycMissionEventRecord
import com.dalralix.gumyocho.models.playerdata.GycMissionProgressRecord
import kotlin.time.Duration
import kotlinx.datetime.Instant

/**
 * This function will add a new [GycMissionProgressRecord] if there isn't one for an [episodeId],
 * and update the [GycMissionProgressRecord] with current event data
 */
internal suspend fun PlayerRunsInteractor.updateEpisodeProgressRecord(
    episodeId: Identifier.NcsDocument,
    episodeCompletedRecord: GycMissionEventRecord?,
    completedSceneIds: Set<String>,
    clipsByLotation: Map.Entry<Identifier.NcsDocument, List<GycClipEventRecord>>,
) {
    // We want an existing record with this ID if there is one,
    // making a new one and inserting it to our database otherwise.
    var progressRecord = episodeProgressRepository.getMissionProgressRecord(episodeId)
        ?: GycMissionProgressRecord(episodeId)

    // A record that was never completed compares as DISTANT_PAST, so any clip end or completion
    // time counts as newer.
    val formerRecentCompletion = progressRecord.recentCompletion ?: Instant.DISTANT_PAST

    val newRecord = when (episodeCompletedRecord) {
        null -> if (completedSceneIds.isNotEmpty()) {
            // Without an episode completion event, the player might have ended their episode in another manner
            val clips = clipsByLotation.value
            // minBy and maxBy throw NoSuchElementException on an empty list, so this branch needs
            // at least one clip whenever scenes were completed.
            val clipWithEarliestStart = clips.minBy { clip -> clip.start.time }
            val clipWithLatestEnd = clips.maxBy { clip -> clip.end.time }
            // Only an end newer than the last completion adds to the playthrough's actions, and an
            // existing playthroughDuration is always kept.
            if (clipWithLatestEnd.end.time > formerRecentCompletion) {
                // This "end" record is in fact more recent than any completion record or end we've seen.
                progressRecord.copy(
                    scenesEverCompleted = progressRecord.scenesEverCompleted union completedSceneIds,
                    // Since this could be the episode's first completion, we might need to add to actionIds instead.
                    actionIdsCompletedInPlaythrough = progressRecord.actionIdsCompletedInPlaythrough union completedSceneIds,
                    playthroughDuration = progressRecord.playthroughDuration
                        ?: (clipWithLatestEnd.end.duration - clipWithEarliestStart.start.duration).let {
                            // An earliest start after the latest end would give a negative span,
                            // so for example 10s minus 12s becomes zero rather than -2s.
                            if (it < Duration.ZERO) Duration.ZERO else it
                        },
                    hasEverPlayed = true,
                )
            } else {
                // Whatever impression this end event left, it was fixed by a later one.
                progressRecord.copy(
                    scenesEverCompleted = progressRecord.scenesEverCompleted union completedSceneIds,
                    hasEverPlayed = true,
                )
            }
        } else {
            // They didn't complete any actions in this run, and we can't call this a "completion"
            progressRecord.copy(hasEverPlayed = true,)
        }
        else -> episodeCompletedRecord.end.time.let { episodeCompleteTime ->
            // This run, they completed the episode.
            val isNew = episodeCompleteTime > formerRecentCompletion

            // A newer completion starts a fresh playthrough by clearing actions, duration and
            // distance. An older one only adds scenes and its raw timestamp.
            progressRecord.copy(
                // This episode could actually not be new.
                scenesEverCompleted = progressRecord.scenesEverCompleted union completedSceneIds,
                actionIdsCompletedInPlaythrough = (if (isNew) setOf() else progressRecord.actionIdsCompletedInPlaythrough),
                playthroughDuration = if (isNew) null else progressRecord.playthroughDuration,
                playthroughDistance = if (isNew) null else progressRecord.playthroughDistance,
                hasEverPlayed = true,
                rawCompletions = progressRecord.rawCompletions + episodeCompletedRecord.end.time.epochSeconds,
            )
        }
    }

    // Every branch produces a record, so one that was not found is inserted here.
    episodeProgressRepository.setMissionProgressRecord(newRecord)
}
