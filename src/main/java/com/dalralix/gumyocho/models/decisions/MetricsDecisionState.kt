/*
 * Exposes the current Metrics value as one decision-state view.
 */
package com.dalralix.gumyocho.models.decisions

import com.dalralix.gumyocho.models.units.Metrics

interface MetricsDecisionState : DecisionState {
    val currentMetrics: Metrics
}
