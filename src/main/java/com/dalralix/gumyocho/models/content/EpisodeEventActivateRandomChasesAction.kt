/*
 * Episode action with a nullable configuration document identifier in addition to the shared
 * fields.
 */
package com.dalralix.gumyocho.models.content

data class EpisodeEventActivateRandomChasesAction(
    override val id: String,
    override val channel: EpisodeEventActionChannel,
    override val episode: Identifier.NcsDocument,
    val configuration: Identifier.NcsDocument?,
) : EpisodeEventAction
