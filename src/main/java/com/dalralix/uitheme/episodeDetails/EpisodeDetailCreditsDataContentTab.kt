/*
 * One credit entry with a name, a role and a nullable courtesy line.
 */
package com.dalralix.uitheme.episodeDetails

data class EpisodeDetailCreditsDataContentTab(
    val name: String,
    val role: String,
    val courtesy: String? = ""
)
