/*
 * Episode event action marking an episode's start, with a flag for whether radio mode is on.
 */
package com.dalralix.gumyocho.models.content

data class EpisodeEventTTSEpisodeStartAction(
    override val id: String,
    override val channel: EpisodeEventActionChannel,
    override val episode: Identifier.NcsDocument,
    val isRadioMode: Boolean
) : EpisodeEventAction
