/*
 * Turns a Memberships value into a cold Flow of EpisodeDetailAction by handing the stored reducer
 * and action to collectMemberships.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.membership.Memberships

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

private class EpisodeDetailMembershipsFlow(
    private val reducer: EpisodeDetailReducer,
    private val action: EpisodeDetailAction,
) {
    suspend operator fun invoke(
        memberships: Memberships,
    ): Flow<EpisodeDetailAction> {
        // The flow is cold, so collectMemberships runs only when, and each time, the returned flow
        // is collected, not when invoke is called.
        return flow {
            collectMemberships(
                reducer = reducer,
                action = action,
                memberships = memberships,
            )
        }
    }
}
