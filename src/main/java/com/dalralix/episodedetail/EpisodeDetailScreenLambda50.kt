/*
 * Adapts the view model, tracking settings and a nullable-string dialog state into a callback that
 * takes three booleans. On each call it passes the three booleans after the captured values,
 * keeping their positional order.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.MutableState

import com.dalralix.gumyocho.models.playerdata.GycTrackingSettings

class EpisodeDetailScreenLambda50(val model: EpisodeDetailViewModel, val settings: GycTrackingSettings, val detailStatusDialogOpen: MutableState<String?>) : Function3<Boolean, Boolean, Boolean, Unit> {
    override fun invoke(first: Boolean, second: Boolean, third: Boolean) = episodeDetailScreenLambda50(model, settings, detailStatusDialogOpen, first, second, third)
}
