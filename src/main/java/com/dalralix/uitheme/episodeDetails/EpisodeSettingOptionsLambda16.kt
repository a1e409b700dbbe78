/*
 * Captures a theme, modifier, picker data and two flag integers, then passes them to
 * episodeSettingsPickerThemed with the Composer and changed value supplied at each invoke.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalralix.uitheme.ZrxTheme

class EpisodeSettingOptionsLambda16(
    val theme: ZrxTheme,
    val modifier: Modifier,
    val data: EpisodeSettingsPickerData,
    val changedFlags: Int,
    val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        // Fields are fixed at construction, so every invoke renders with the same captured
        // arguments.
        episodeSettingsPickerThemed(theme, modifier, data, changedFlags, defaultFlags, composer, changed)
    }
}
