/*
 * Wraps a height so that episodeSettingsSpacer can be called later through a (Composer, Int)
 * function object, with no logic of its own.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer

class EpisodeSettingOptionsLambda0(
    val height: Int,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        episodeSettingsSpacer(height, composer, changed)
    }
}
