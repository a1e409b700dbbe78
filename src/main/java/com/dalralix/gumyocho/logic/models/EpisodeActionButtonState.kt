/*
 * Sealed set of states an episode's action button can be in: unlockable, time-locked, needing a
 * subscription, needing a download of a given size, startable, download pending or in progress, or
 * an error.
 */
package com.dalralix.gumyocho.logic.models

import kotlinx.datetime.Instant

sealed class EpisodeActionButtonState {
    object Unlockable : EpisodeActionButtonState()

    data class Locked(val unlocksAt: Instant) : EpisodeActionButtonState()
    object RequiresSubscription : EpisodeActionButtonState()
    data class RequiresDownload(val size: Long) : EpisodeActionButtonState()
    data class Startable(val canResume: Boolean = false) : EpisodeActionButtonState()
    object DownloadPending : EpisodeActionButtonState()
    data class Downloading(val read: Long, val total: Long) : EpisodeActionButtonState()
    data class Error(
        val message: String?,
        val throwable: Throwable?
    ) : EpisodeActionButtonState()
}
