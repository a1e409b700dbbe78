/*
 * Start condition that continues an episode; construction throws IllegalArgumentException unless
 * the identifier's schema is Episode, and QueueableEpisode may resume with it.
 */
package com.dalralix.gumyocho.runengine.models

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema

data class ContinueRadioEpisode(
    override val identifier: Identifier.NcsDocument,
) : EpisodeStartCondition {
    init {
        require(identifier.schema == NcsSchema.Episode) { "Invalid identifier: $identifier. Identifier must be from an Episode!" }
    }
}
