package com.dalralix.episodedetail

/**
 * Only accepts EpisodeDecisionSelected; any other action throws ClassCastException. Does nothing
 * until the episode is loaded.
 */
internal suspend fun setEpisodeDecisionEffect(
    effectState: EpisodeDetailState,
    reducer: EpisodeDetailReducer,
    action: EpisodeDetailAction
) {
    // Grab the episode's document identifier; without it there is nothing to save.
    val episodeIdentifier = effectState.episode?.identifier ?: return

    // Save this player's selected decision.
    reducer.progressInteractor.setEpisodeDecision(
        identifier = episodeIdentifier,
        decisionIdentifier = (action as EpisodeDetailAction.EpisodeDecisionSelected).identifier
    )
}
