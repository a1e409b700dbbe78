package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalralix.uitheme.ZrxTheme

/**
 * Captures a theme, a modifier, five flag integers, an option list and a selection callback, and
 * replays them into episodeSettingsDropdown with each invocation's Composer and changed value.
 */
class EpisodeSettingOptionsLambda24(
    val theme: ZrxTheme,
    val modifier: Modifier,
    val flagsA: Int,
    val flagsB: Int,
    val flagsC: Int,
    val options: List<*>,
    val onSelect: (Any?) -> Unit,
    val flagsD: Int,
    val flagsE: Int,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        // The five integers are passed by position, so keep their order in step with
        // episodeSettingsDropdown's parameters.
        episodeSettingsDropdown(theme, modifier, flagsA, flagsB, flagsC, options, onSelect, flagsD, flagsE, composer, changed)
    }
}
