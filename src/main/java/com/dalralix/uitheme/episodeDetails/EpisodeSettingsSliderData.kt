/*
 * Settings option describing a slider; by default its range is 0 to 1, steps is 0 and no
 * end-of-change callback is set.
 */
package com.dalralix.uitheme.episodeDetails

data class EpisodeSettingsSliderData(
    override val title: String,
    val value: Float,
    val onValueChange: (Float) -> Unit,
    val valueRange: ClosedFloatingPointRange<Float> = 0F..1F,
    val steps: Int = 0,
    val onValueChangeFinished: (() -> Unit)? = null
): EpisodeSettingsOptionData
