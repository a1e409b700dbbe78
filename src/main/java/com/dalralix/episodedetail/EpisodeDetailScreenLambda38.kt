/*
 * Bundles an action-button state, the view model and a brand into a no-argument callback. On each
 * call it hands all three, in that order, to episodeDetailScreenLambda38.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.logic.models.EpisodeActionButtonState
import com.dalralix.models.Brand

class EpisodeDetailScreenLambda38(val state: EpisodeActionButtonState, val model: EpisodeDetailViewModel, val brand: Brand) : Function0<Unit> {
    override fun invoke() = episodeDetailScreenLambda38(state, model, brand)
}
