package com.dalralix.uitheme.episodeDetails

/**
 * Forwards each Boolean it receives, unchanged, to switchChecked when invoked.
 */
class EpisodeSettingOptionsLambda25 : Function1<Boolean, Unit> {
    override operator fun invoke(value: Boolean) {
        switchChecked(value)
    }
}
