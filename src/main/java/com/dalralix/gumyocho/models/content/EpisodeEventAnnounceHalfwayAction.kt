/*
 * Episode action holding two independent flags, shouldAnnounce and shouldVibrate, beside the
 * shared action fields.
 */
package com.dalralix.gumyocho.models.content

data class EpisodeEventAnnounceHalfwayAction(
    override val id: String,
    override val channel: EpisodeEventActionChannel,
    override val episode: Identifier.NcsDocument,
    val shouldAnnounce: Boolean,
    val shouldVibrate: Boolean,
) : EpisodeEventAction
