/*
 * Exposes the set of completed episodes and the set of episode decision strings.
 */
package com.dalralix.gumyocho.models.decisions

import com.dalralix.gumyocho.models.content.Identifier.NcsDocument

interface EpisodeDecisionState : DecisionState {
    val completedEpisodes: Set<NcsDocument>
    val episodeDecisions: Set<String>
}
