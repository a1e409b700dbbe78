/*
 * Start condition asking to resume an episode; construction throws IllegalArgumentException unless
 * the identifier's schema is Episode.
 */
package com.dalralix.gumyocho.runengine.models

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema

data class ResumeEpisode(
    override val identifier: Identifier.NcsDocument,
) : EpisodeStartCondition {
    init {
        require(identifier.schema == NcsSchema.Episode) { "Invalid identifier: $identifier. Identifier must be from an Episode!" }
    }
}
