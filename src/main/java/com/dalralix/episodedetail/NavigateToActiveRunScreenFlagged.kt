package com.dalralix.episodedetail

import com.dalralix.models.ZrxMainDestination
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun EpisodeDetailReducer.navigateToActiveRunScreenFlagged(
    flow: FlowCollector<EpisodeDetailAction>
) {
    // Same as the unflagged path; flaggedEncounter stays false here too.
    flow.emit(EpisodeDetailAction.CheckPermissions(enabled = false, shouldResumeEpisode = false))

    // The only difference from navigateToActiveRunScreen is flagAsIntenseDistractions = true.
    flow.emit(
        EpisodeDetailAction
            .NavigateToDestination(
                ZrxMainDestination.ActiveRunScreen(episodeIdentifier, resumeRun = true),
                destinationRouteToPopUpTo = "episode_detail_graph"
            )
    )
}
