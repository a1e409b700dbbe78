package com.dalralix.uitheme.episodeDetails

/**
 * Forwards each Boolean it receives, unchanged, to radioChecked when invoked.
 */
class EpisodeSettingOptionsLambda27 : Function1<Boolean, Unit> {
    override operator fun invoke(value: Boolean) {
        radioChecked(value)
    }
}
