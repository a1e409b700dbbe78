/*
 * Emits CheckPermissions with enabled and shouldResumeEpisode false, then navigation to the active
 * run screen for episodeIdentifier with resumeRun false, popping up to the episode_detail_graph
 * route.
 */
package com.dalralix.episodedetail

import com.dalralix.models.ZrxMainDestination
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun EpisodeDetailReducer.navigateToActiveRunScreen(
    flow: FlowCollector<EpisodeDetailAction>
) {
    flow.emit(EpisodeDetailAction.CheckPermissions(enabled = false, shouldResumeEpisode = false))

    flow.emit(
        EpisodeDetailAction
            .NavigateToDestination(
                ZrxMainDestination.ActiveRunScreen(episodeIdentifier, resumeRun = false),
                destinationRouteToPopUpTo = "episode_detail_graph"
            )
    )
}
