/*
 * Start conditions share one thing: the identifier of the episode document.
 */
package com.dalralix.gumyocho.runengine.models

import com.dalralix.gumyocho.models.content.Identifier

interface EpisodeStartCondition {
    val identifier: Identifier.NcsDocument
}
