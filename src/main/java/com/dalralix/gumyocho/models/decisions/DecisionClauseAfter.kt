/*
 * A serializable decision clause carrying one instant, tagged by the schema string "after".
 */
package com.dalralix.gumyocho.models.decisions

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
data class DecisionClauseAfter(
    val date: Instant
) : NcsDecisionClause() {
    override val schema: String = "after"
}
