/*
 * Collects the merged update flow to its end, then completes the master download job.
 */
package com.dalralix.gumyocho.content.interactors

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

internal class MergedDownloadCompletion(
    private val mergedFlow: Flow<AudioAssetInteractor.UpdateData>,
    private val masterDownloadJob: CompletableJob
) {
    suspend fun execute() {
        // Suspends until the flow ends; if collection throws, the job is not completed here.
        mergedFlow.collect()
        if (masterDownloadJob.isActive) masterDownloadJob.complete()
    }
}
