/*
 * Settings option for a switch, holding its checked state, a change callback and a subtitle that
 * defaults to null.
 */
package com.dalralix.uitheme.episodeDetails

data class EpisodeSettingsSwitchData(
    override val title: String,
    val subtitle: String? = null,
    val checked: Boolean,
    val onCheckedChange: (Boolean) -> Unit
): EpisodeSettingsOptionData
