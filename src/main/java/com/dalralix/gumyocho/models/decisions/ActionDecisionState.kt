package com.dalralix.gumyocho.models.decisions

import com.dalralix.gumyocho.models.units.Metrics

interface ActionDecisionState : DecisionState {

    /** Start and end metrics recorded for each action. */
    val actionTimings: List<Timing>

    interface Timing {
        // The list type allows several timings to share the same actionId.
        val actionId: String
        val started: Metrics
        val ended: Metrics?
    }
}
