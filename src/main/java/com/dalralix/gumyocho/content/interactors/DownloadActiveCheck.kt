/*
 * Answers, for a download state, whether the shared master download job is still active; this
 * turns false once the job completes or is cancelled.
 */
package com.dalralix.gumyocho.content.interactors

import com.dalralix.gumyocho.content.ncs.network.NetworkDownloadState

import kotlinx.coroutines.CompletableJob

internal class DownloadActiveCheck(
    private val masterDownloadJob: CompletableJob
) {
    suspend operator fun invoke(
        state: NetworkDownloadState<Unit>
    ): Boolean = masterDownloadJob.isActive
}
