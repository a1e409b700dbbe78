/*
 * Actions for the downloads store: appearing with a scope, delivering both loaded episode lists,
 * deleting by id, and the view going away.
 */
package com.dalralix.more.downloads

import com.dalralix.kmmposable.ScopedAction
import kotlinx.coroutines.CoroutineScope

sealed class DownloadsAction {
    /**
     * Only OnAppear carries a coroutine scope, through ScopedAction.
     */
    class OnAppear(override val scope: CoroutineScope) : DownloadsAction(), ScopedAction
    class DownloadEpisodesLoaded(
        val downloadedEpisodes: List<DownloadEpisode>,
        val downloadingEpisodes: List<DownloadEpisode>,
    ) : DownloadsAction()

    class OnDeleteClicked(val id: String) : DownloadsAction()
    data object OnViewGone : DownloadsAction()
}
