package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.playerdata.GycMissionEventRecord
import com.dalralix.gumyocho.models.playerdata.GycSeriesProgressRecord

/**
 * This adds records of a brand/root document with the following information:
 * The last episode the player played and when, and the last one completed.
 */
internal suspend fun PlayerRunsInteractor.updateSeriesProgressRecords(
    episodeRootDocumentIds: Set<Identifier.NcsDocument>,
    runs: List<GycMissionEventRecord>,
    episodeIdsToEpisodes: Map<Identifier.NcsDocument, NcsEpisode>,
) {
    // We'll want to update existing records with the following map,
    // and so we'll check what existing records we're dealing with.
    val seriesProgressRecordsFromDatabase = seriesProgressRepository.getRecords(episodeRootDocumentIds)

    // Each root maps to its record and a changed flag. Records loaded from the database start
    // false, so only new or updated ones are written back.
    val seriesProgressRecordsToCreateOrChange = seriesProgressRecordsFromDatabase.associate {
        it.rootEpisode to (it to false)
    }.toMutableMap()

    // Our dates have to be inspected in-order for this to return sensible results.
    runs.forEach { event ->
        // This should supply the root.
        val episode = episodeIdsToEpisodes[event.identifier]
        val episodeRootDocumentId = episode?.relationships?.root
        // This could be null on first time playing.
        // This might not even be in seriesProgressRecordsToCreateOrChange, but it might be!
        val existingRecord = seriesProgressRecordsToCreateOrChange[episodeRootDocumentId]

        // Runs whose episode is unknown or has no root are skipped.
        if (episode == null || episodeRootDocumentId == null) return@forEach
        // Perpetual episodes set no next episode. A completed run points to the episode's next
        // relationship, which may be null, and an unfinished run names itself.
        val nextEpisodeId = if (episode.isPerpetual) {
            null
        } else {
            if (event.completed) {
                episode.relationships?.next
            } else {
                event.identifier
            }
        }

        // Later runs in this loop change the record only if they started after its lastPlayedTime.
        // Runs with an earlier or equal start leave it as it is.
        if (existingRecord == null) {
            // Create a new record
            seriesProgressRecordsToCreateOrChange[episodeRootDocumentId] = GycSeriesProgressRecord(
                rootEpisode = episodeRootDocumentId,
                brand = episode.brand,
                nextEpisode = nextEpisodeId,
                lastPlayedEpisode = event.identifier,
                lastPlayedTime = event.start.time,
                // If it happened to be completed on the first try.
                lastCompletedEpisode = if (event.completed) event.identifier else null,
                lastCompletedTime = if (event.completed) event.start.time else null,
            ) to true
        } else if (existingRecord.first.let { it.lastPlayedTime < event.start.time }) {
            // Update an existing record; perpetual episodes keep the stored next episode
            seriesProgressRecordsToCreateOrChange[episodeRootDocumentId] = existingRecord.first.copy(
                nextEpisode = if (episode.isPerpetual) existingRecord.first.nextEpisode else nextEpisodeId,
                lastPlayedEpisode = event.identifier,
                lastPlayedTime = event.start.time,
                lastCompletedEpisode = if (event.completed) event.identifier else existingRecord.first.lastCompletedEpisode,
                lastCompletedTime = if (event.completed) event.start.time else existingRecord.first.lastCompletedTime,
            ) to true
        }
    }

    // Only records flagged true are written, each with its own insert call.
    val changedRecords = seriesProgressRecordsToCreateOrChange
        .filter { (_, boolWithRecord) -> boolWithRecord.second }
        .map { (_, boolWithRecord) -> boolWithRecord.first }

    if (changedRecords.isNotEmpty()) {
        changedRecords.forEach { seriesProgressRepository.insert(it) }
    }
}
