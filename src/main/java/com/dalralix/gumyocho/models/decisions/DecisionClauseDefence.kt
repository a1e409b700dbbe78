package com.dalralix.gumyocho.models.decisions

import kotlinx.serialization.Serializable

/**
 * Operator falls back to Gte when input omits it; exactly 1.0 stays 1.0.
 */
@Serializable
data class DecisionClauseDefence(
    val percentage: Double,
    val operator: DecisionOperator = DecisionOperator.Gte,
) : NcsDecisionClause() {
    override val schema: String = "defense"

    // Values above 1 are taken as whole percentages and scaled to a fraction.
    val safePercentage: Double
        get() = if (percentage > 1.0) percentage / 100.0 else percentage
}
