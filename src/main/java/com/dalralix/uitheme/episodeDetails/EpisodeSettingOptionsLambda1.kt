package com.dalralix.uitheme.episodeDetails

/**
 * Forwards each Float it receives, unchanged, to sliderValueChanged when invoked as a one-argument
 * function.
 */
class EpisodeSettingOptionsLambda1 : Function1<Float, Unit> {
    override operator fun invoke(value: Float) {
        sliderValueChanged(value)
    }
}
