/*
 * Turns the screen's composable content into a value of type (Composer, Int) -> Unit. It keeps the
 * modifier, episode name, view model, series-click and more-same-people callbacks, and two integer
 * flags.
 */
package com.dalralix.episodedetail

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsEpisodeType

class EpisodeDetailScreenLambda41(val modifier: Modifier, val episodeName: String, val model: EpisodeDetailViewModel, val onSeriesClick: Function4<String, Int, NcsBrand, NcsEpisodeType, Unit>, val onMoreSamePeople: Function0<Unit>, val dirty: Int, val dirty1: Int) : Function2<Composer, Int, Unit> {
    /**
     * On each call it appends the composer and changed value to the stored fields and passes all
     * of them to episodeDetailScreenLambda41.
     */
    override fun invoke(composer: Composer, changed: Int) = episodeDetailScreenLambda41(modifier, episodeName, model, onSeriesClick, onMoreSamePeople, dirty, dirty1, composer, changed)
}
