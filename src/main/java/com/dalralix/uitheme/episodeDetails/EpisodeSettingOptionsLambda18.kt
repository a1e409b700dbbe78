package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalralix.uitheme.ZrxTheme

/**
 * Captures ten values and replays them into episodeSettingsChipGroup, adding the Composer and
 * changed value passed to each invoke.
 */
class EpisodeSettingOptionsLambda18(
    val theme: ZrxTheme,
    val modifier: Modifier,
    val checked: Boolean?,
    val flagsA: Int,
    val flagsB: Int,
    val selected: Int?,
    val options: List<*>,
    val onSelect: (Any?) -> Unit,
    val flagsC: Int,
    val flagsD: Int,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        // Every argument is passed by position. If the constructor or this call is reordered
        // without the other, values such as flagsA and flagsB land in the wrong parameters.
        episodeSettingsChipGroup(theme, modifier, checked, flagsA, flagsB, selected, options, onSelect, flagsC, flagsD, composer, changed)
    }
}
