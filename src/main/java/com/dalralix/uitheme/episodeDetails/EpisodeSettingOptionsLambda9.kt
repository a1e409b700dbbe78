package com.dalralix.uitheme.episodeDetails

/**
 * Forwards each Boolean it receives, unchanged, to switchToggled when invoked.
 */
class EpisodeSettingOptionsLambda9 : Function1<Boolean, Unit> {
    override operator fun invoke(value: Boolean) {
        switchToggled(value)
    }
}
