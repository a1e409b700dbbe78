package com.dalralix.uitheme.episodeDetails

import com.dalralix.uitheme.pickers.MultiplePickerData

/**
 * Adapts multiplePickerSelected to a one-argument function object, passing each MultiplePickerData
 * through unchanged on every invoke.
 */
class EpisodeSettingOptionsLambda13 : Function1<MultiplePickerData, Unit> {
    override operator fun invoke(data: MultiplePickerData) {
        multiplePickerSelected(data)
    }
}
