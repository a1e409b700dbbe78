/*
 * Settings option that can be built with no arguments, since its title and title type both have
 * defaults.
 */
package com.dalralix.uitheme.episodeDetails

data class EpisodeSettingsEmptySeparatorData(
    override val title: String = "",
    val titleType: EpisodeEmptySeparatorTitleType = EpisodeEmptySeparatorTitleType.Empty
): EpisodeSettingsOptionData
