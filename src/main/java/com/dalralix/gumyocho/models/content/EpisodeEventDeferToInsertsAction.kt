/*
 * Holds an action with only the shared EpisodeEventAction fields and no payload.
 */
package com.dalralix.gumyocho.models.content

data class EpisodeEventDeferToInsertsAction(
    override val id: String,
    override val channel: EpisodeEventActionChannel,
    override val episode: Identifier.NcsDocument
) : EpisodeEventAction
