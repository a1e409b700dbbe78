/*
 * Emits the same CheckPermissions action as navigateToActiveRunScreen, then navigates to the
 * active run screen for episodeIdentifier, popping up to the episode_detail_graph route.
 */
package com.dalralix.episodedetail

import com.dalralix.models.ZrxMainDestination
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun EpisodeDetailReducer.navigateToActiveRunScreenFlagged(
    flow: FlowCollector<EpisodeDetailAction>
) {
    // Emitted first, so the collector receives this permission action before the navigation
    // action.
    flow.emit(EpisodeDetailAction.CheckPermissions(enabled = false, shouldResumeEpisode = false))

    // Unlike navigateToActiveRunScreen, the run resumes (the episode's Resume) and is flagged with
    // flagAsIntenseDistractions = true.
    flow.emit(
        EpisodeDetailAction
            .NavigateToDestination(
                ZrxMainDestination.ActiveRunScreen(episodeIdentifier, resumeRun = true, flagAsIntenseDistractions = true),
                destinationRouteToPopUpTo = "episode_detail_graph"
            )
    )
}
