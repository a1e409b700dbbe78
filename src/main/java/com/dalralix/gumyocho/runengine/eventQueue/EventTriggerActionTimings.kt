/*
 * Records the metrics when an episode event action started and, once ended is set, when it ended,
 * as a decision-state timing.
 */
package com.dalralix.gumyocho.runengine.eventQueue

import com.dalralix.gumyocho.models.content.EpisodeEventAction
import com.dalralix.gumyocho.models.decisions.ActionDecisionState
import com.dalralix.gumyocho.models.units.Metrics

data class EventTriggerActionTimings(
    val action: EpisodeEventAction,
    override val started: Metrics,
    override val ended: Metrics?
) : ActionDecisionState.Timing {
    /**
     * Read from the wrapped action, so the id always matches it.
     */
    override val actionId: String
        get() = action.id
}
