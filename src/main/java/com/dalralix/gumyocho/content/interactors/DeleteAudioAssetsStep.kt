package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.models.content.Identifier
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin

/**
 * Removes [episodeId] from [AudioAssetInteractor.downloadingJobsState], cancelling and joining every
 * downloading job that was registered for it before publishing the updated map.
 */
internal class DeleteAudioAssetsStep(
    private val interactor: AudioAssetInteractor,
    private val episodeId: Identifier.NcsDocument,
) {

    suspend operator fun invoke() {
        val downloadingJobsMap: MutableMap<Identifier.NcsDocument, List<Job>> =
            interactor.downloadingJobsState.value.toMutableMap()
        // When the episode has no jobs, the map is still published before returning.
        val jobs: List<Job> = downloadingJobsMap.remove(episodeId) ?: run {
            interactor.downloadingJobsState.value = downloadingJobsMap
            //Nothing to cancel
            return
        }
        // Every job is joined before the map is published, so the entry disappears only after its
        // jobs have stopped.
        jobs.forEach { it.cancelAndJoin() }
        interactor.downloadingJobsState.value = downloadingJobsMap
    }
}
