/*
 * Game command carrying the started episode, an episode count and whether it is resuming.
 */
package com.dalralix.gumyocho.runengine.gameDriver

import com.dalralix.gumyocho.models.content.NcsEpisode

data class StartedEpisode(
    override val commandId: String,
    override val parentActionId: String?,
    val episode: NcsEpisode,
    val episodeCount: Int,
    val isResuming: Boolean
) : GameCommand
