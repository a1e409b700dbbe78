package com.dalralix.uitheme.episodeDetails

/**
 * Forwards each Boolean it receives, unchanged, to checkboxChecked when invoked.
 */
class EpisodeSettingOptionsLambda26 : Function1<Boolean, Unit> {
    override operator fun invoke(value: Boolean) {
        checkboxChecked(value)
    }
}
