/*
 * Pairs a content artefact with a flag saying whether it is locked.
 */
package com.dalralix.episodedetail

import com.dalralix.gumyocho.models.content.NcsArtefact

data class EpisodeArtefact(
    val artefact: NcsArtefact,
    val isLocked: Boolean
)
