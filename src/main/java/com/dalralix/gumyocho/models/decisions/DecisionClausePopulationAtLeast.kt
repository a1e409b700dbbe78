/*
 * Serializable decision clause holding a Float population amount, tagged with the schema string
 * populationAtLeast.
 */
package com.dalralix.gumyocho.models.decisions

import kotlinx.serialization.Serializable

@Serializable
data class DecisionClausePopulationAtLeast(
    val amount: Float
) : NcsDecisionClause() {
    override val schema = "populationAtLeast"
}
