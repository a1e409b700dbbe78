package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalralix.uitheme.ZrxTheme

/**
 * Captures a theme, a modifier, a nullable enabled flag, a nullable selection, an option list and
 * two flag integers, then replays them into episodeSettingsChips.
 */
class EpisodeSettingOptionsLambda7(
    val theme: ZrxTheme,
    val modifier: Modifier,
    val enabled: Boolean?,
    val selected: Int?,
    val options: List<*>,
    val changedFlags: Int,
    val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        // Null enabled or selected values are passed through as is; no defaulting happens in this
        // class.
        episodeSettingsChips(theme, modifier, enabled, selected, options, changedFlags, defaultFlags, composer, changed)
    }
}
