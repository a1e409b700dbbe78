/*
 * Episode action with a nullable table document identifier alongside the shared action fields.
 */
package com.dalralix.gumyocho.models.content

data class EpisodeEventActivatePickupTableAction(
    override val id: String,
    override val channel: EpisodeEventActionChannel,
    override val episode: Identifier.NcsDocument,
    val table: Identifier.NcsDocument?,
) : EpisodeEventAction
