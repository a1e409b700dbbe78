package com.dalralix.episodedetail

import com.dalralix.gumyocho.playerdata.interactors.PlayerRunsInteractor
import com.dalralix.models.ZrxSharedPreferencesKey

/**
 * A missing preference reads as not seen, so onboarding shows until that key holds true. The run
 * count is returned either way.
 */
internal suspend fun episodeOnboardingAction(
    playerRunsInteractor: PlayerRunsInteractor,
    reducer: EpisodeDetailReducer
): EpisodeDetailAction.SetShowEpisodeOnboarding {
    // Capture how many run records the player has.
    val runCount = playerRunsInteractor.getRunRecordCount()

    // Capture whether or not the player has already seen the onboarding.
    val playerHasSeenOnboarding = reducer.deviceStorage
        .getBoolean(ZrxSharedPreferencesKey.EPISODE_ONBOARDING_SHOWN) ?: false

    // Return an action carrying the run record count, and indicate whether the
    // onboarding should be shown.
    return EpisodeDetailAction.SetShowEpisodeOnboarding(
        runRecords = runCount,
        showOnboarding = !playerHasSeenOnboarding
    )
}
