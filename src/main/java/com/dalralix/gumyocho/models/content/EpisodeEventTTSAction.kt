/*
 * Episode event action that carries a localized text, tied to one episode and channel.
 */
package com.dalralix.gumyocho.models.content

data class EpisodeEventTTSAction(
    override val id: String,
    override val channel: EpisodeEventActionChannel,
    override val episode: Identifier.NcsDocument,
    val text: LocalizedString
) : EpisodeEventAction
