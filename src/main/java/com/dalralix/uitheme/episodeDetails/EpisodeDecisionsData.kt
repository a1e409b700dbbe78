/*
 * Immutable value for one selectable decision row: identifier, selection state, title and
 * subtitle.
 */
package com.dalralix.uitheme.episodeDetails

public data class EpisodeDecisionsData(
    public final val id: String,
    public final val selected: Boolean,
    public final val title: String,
    public final val subtitle: String
)
