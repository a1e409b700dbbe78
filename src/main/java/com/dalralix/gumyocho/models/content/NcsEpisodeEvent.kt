/*
 * Holds an episode event: an id, a decision clause that triggers it, optional actions and an
 * optional chooseRandom value.
 */
package com.dalralix.gumyocho.models.content

import com.dalralix.gumyocho.models.decisions.NcsDecisionClause

public data class NcsEpisodeEvent(
    val id: String,
    val trigger: NcsDecisionClause,
    val actions: List<EpisodeEventAction>?,
    val chooseRandom: Int?,
)
