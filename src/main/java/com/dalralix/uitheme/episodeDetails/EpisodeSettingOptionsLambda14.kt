/*
 * Stores a modifier and picker data, then calls episodeSettingsPicker with them plus the Composer
 * and changed value it receives. Unlike the themed variant, it captures no theme or flag fields.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

class EpisodeSettingOptionsLambda14(
    val modifier: Modifier,
    val data: EpisodeSettingsPickerData,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        episodeSettingsPicker(modifier, data, composer, changed)
    }
}
