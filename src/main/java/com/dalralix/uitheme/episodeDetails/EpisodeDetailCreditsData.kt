/*
 * Holds one credits section: its type, credit entries, and a spoiler-filter flag.
 */
package com.dalralix.uitheme.episodeDetails

data class EpisodeDetailCreditsData(
    val type: String,
    val episodeDetailCreditsdataContent: List<EpisodeDetailCreditsDataContentTab>,
    val showSpoilerFilter: Boolean
)
