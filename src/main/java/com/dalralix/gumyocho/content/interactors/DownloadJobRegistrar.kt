/*
 * Records the master download job under its parent document in the interactor's job map, so the
 * document shows as downloading while that job is listed.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.models.content.Identifier

import kotlinx.coroutines.CompletableJob

internal class DownloadJobRegistrar(
    private val masterDownloadJob: CompletableJob,
    private val interactor: AudioAssetInteractor,
    private val parent: Identifier.NcsDocument
) {
    suspend fun execute() {
        // A job that has already finished or been cancelled is never registered.
        if (masterDownloadJob.isActive) {
            val value = interactor.downloadingJobsState.value
            val jobs = value[parent] ?: emptyList()
            // A copy with the job appended is assigned, e.g. two listed jobs become three, and the
            // earlier map is left unchanged.
            interactor.downloadingJobsState.value = value.toMutableMap()
                .apply {
                    put(parent, jobs + masterDownloadJob)
                }
        }
    }
}
