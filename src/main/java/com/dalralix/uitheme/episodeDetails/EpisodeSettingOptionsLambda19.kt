/*
 * Wraps an index so that episodeSettingsSubtitle can be invoked later through the (Composer, Int)
 * function shape.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer

class EpisodeSettingOptionsLambda19(
    val index: Int,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        episodeSettingsSubtitle(index, composer, changed)
    }
}
