/*
 * Captures a theme, modifier, separator data and two flag integers, then calls
 * episodeSettingsEmptySeparator with them plus the Composer and changed value passed to invoke.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalralix.uitheme.ZrxTheme

class EpisodeSettingOptionsLambda4(
    val theme: ZrxTheme,
    val modifier: Modifier,
    val data: EpisodeSettingsEmptySeparatorData,
    val changedFlags: Int,
    val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        // Captured fields never change after construction, so repeated invokes reuse identical
        // arguments.
        episodeSettingsEmptySeparator(theme, modifier, data, changedFlags, defaultFlags, composer, changed)
    }
}
