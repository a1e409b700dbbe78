/*
 * Settings option with a checked state and a change callback; unlike the switch option, its
 * subtitle has no default and must be passed.
 */
package com.dalralix.uitheme.episodeDetails

data class EpisodeSettingsRadioData(
    override val title: String,
    val subtitle: String?,
    val checked: Boolean,
    val onCheckedChange: (Boolean) -> Unit
): EpisodeSettingsOptionData
