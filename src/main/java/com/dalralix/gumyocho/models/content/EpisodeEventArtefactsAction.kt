/*
 * Links one episode event action to an artefact document, which is referenced by
 * Identifier.NcsDocument just like the episode.
 */
package com.dalralix.gumyocho.models.content

data class EpisodeEventArtefactsAction(
    override val id: String,
    override val channel: EpisodeEventActionChannel,
    override val episode: Identifier.NcsDocument,

    val artefact: Identifier.NcsDocument,
) : EpisodeEventAction
