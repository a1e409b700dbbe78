/*
 * Common sealed type for the settings option classes; each one must supply a title.
 */
package com.dalralix.uitheme.episodeDetails

sealed interface EpisodeSettingsOptionData {
    val title: String
}
