/*
 * Defines a serializable singleton decision clause with no fields, tagged "never" by schema.
 */
package com.dalralix.gumyocho.models.decisions

import kotlinx.serialization.Serializable

@Serializable
object DecisionClauseNever : NcsDecisionClause() {
    override val schema: String = "never"
}
