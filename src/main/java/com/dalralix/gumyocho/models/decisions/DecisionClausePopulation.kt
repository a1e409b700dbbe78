/*
 * Serializable decision clause that compares population against a count, using the Gte operator
 * when none is given.
 */
package com.dalralix.gumyocho.models.decisions

import kotlinx.serialization.Serializable

@Serializable
data class DecisionClausePopulation(
    val count: Int, val operator: DecisionOperator = DecisionOperator.Gte
) : NcsDecisionClause() {
    override val schema = "population"
}
