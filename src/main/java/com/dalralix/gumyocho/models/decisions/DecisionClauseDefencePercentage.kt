package com.dalralix.gumyocho.models.decisions

import kotlinx.serialization.Serializable

/**
 * Exactly 1.0 is kept as a full fraction, while 1.5 becomes 0.015.
 */
@Serializable
data class DecisionClauseDefencePercentage(
    val percentage: Float,
) : NcsDecisionClause() {
    override val schema: String = "defencePercentage"

    // Values above 1 are taken as whole percentages and scaled to a fraction.
    val safePercentage: Float
        get() = if (percentage > 1.0f) percentage / 100.0f else percentage
}
