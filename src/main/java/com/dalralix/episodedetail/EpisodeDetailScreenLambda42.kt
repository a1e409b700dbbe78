/*
 * Pairs the view model with a brand so that episodeDetailScreenLambda42 receives both on invoke.
 */
package com.dalralix.episodedetail

import com.dalralix.models.Brand

class EpisodeDetailScreenLambda42(val model: EpisodeDetailViewModel, val brand: Brand) : Function0<Unit> {
    override fun invoke() = episodeDetailScreenLambda42(model, brand)
}
