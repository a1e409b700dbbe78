/*
 * Start condition for a fresh start, so QueueableEpisode never resumes with it; construction
 * throws IllegalArgumentException unless the schema is Episode.
 */
package com.dalralix.gumyocho.runengine.models

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema

data class StartEpisode(
    override val identifier: Identifier.NcsDocument,
) : EpisodeStartCondition {
    init {
        require(identifier.schema == NcsSchema.Episode) { "Invalid identifier: $identifier. Identifier must be from an Episode!" }
    }
}
