/*
 * Captures an episode, the view model, a read-only chase-settings state and a mutable boolean
 * state. On each call it forwards the four, in that order, to episodeDetailScreenLambda49. The
 * function therefore reads whatever values the states hold when it is invoked.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.playerdata.GycChaseSettings

class EpisodeDetailScreenLambda49(val episode: NcsEpisode, val model: EpisodeDetailViewModel, val chaseSettings: State<GycChaseSettings>, val diaryUseWeek: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() = episodeDetailScreenLambda49(episode, model, chaseSettings, diaryUseWeek)
}
