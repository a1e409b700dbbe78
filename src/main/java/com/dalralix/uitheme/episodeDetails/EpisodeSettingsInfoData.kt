/*
 * Settings option holding a title, an optional subtitle and a click callback.
 */
package com.dalralix.uitheme.episodeDetails

data class EpisodeSettingsInfoData(
    override val title: String,
    val subtitle: String? = null,
    val onClick: () -> Unit
): EpisodeSettingsOptionData
