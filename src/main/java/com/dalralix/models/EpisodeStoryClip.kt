/*
 * Story clip data; playback fields stay mutable while identity fields remain fixed.
 */
package com.dalralix.models

data class EpisodeStoryClip(
    val id: String,
    val isLocked: Boolean,
    val path: String,
    val fileName: String,
    var playing: Boolean,
    var playingPosition: Int,
    val description: String,
    val duration: String
)
