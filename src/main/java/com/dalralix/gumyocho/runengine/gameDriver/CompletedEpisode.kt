/*
 * Command marking an episode completed, linked to a non-null parent action id.
 */
package com.dalralix.gumyocho.runengine.gameDriver

import com.dalralix.gumyocho.models.content.NcsEpisode

data class CompletedEpisode(
    override val commandId: String,
    override val parentActionId: String,
    val episode: NcsEpisode,
) : GameCommand
