/*
 * Names the next episode to announce and whether radio mode applies; its parent action id may be
 * null.
 */
package com.dalralix.gumyocho.runengine.gameDriver

import com.dalralix.gumyocho.models.content.Identifier

data class AnnounceNextEpisode(
    override val commandId: String,
    override val parentActionId: String?,
    val episode: Identifier.NcsDocument,
    val isRadioMode: Boolean
): GameCommand
