/*
 * Links one episode event action to a configuration document, which is referenced by
 * Identifier.NcsDocument just like the episode.
 */
package com.dalralix.gumyocho.models.content

data class EpisodeEventChaseAction(
    override val id: String,
    override val channel: EpisodeEventActionChannel,
    override val episode: Identifier.NcsDocument,

    val configuration: Identifier.NcsDocument,
) : EpisodeEventAction
