package com.dalralix.gumyocho.models.decisions

import kotlinx.serialization.Serializable

@Serializable
data class DecisionClauseMoralePercentage(val percentage: Float) : NcsDecisionClause() {
    override val schema: String = "moralePercentage"

    /// Values above 1 are read as whole percentages and scaled down to a fraction
    val safePercentage: Float
        get() {
            // Exactly 1 stays 1 (a full fraction), but 1.5 becomes 0.015, not 150%.
            if (percentage > 1) {
                return percentage / 100
            }

            return percentage;
        }
}
