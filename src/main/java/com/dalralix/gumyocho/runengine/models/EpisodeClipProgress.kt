/*
 * Holds an episode's completed and total counts, plus whether a clip is in progress.
 */
package com.dalralix.gumyocho.runengine.models

import com.dalralix.gumyocho.models.content.Identifier

data class EpisodeClipProgress(
    val episode: Identifier.NcsDocument,
    val clipInProgress: Boolean,
    val completed: Int,
    val total: Int,
)
