/*
 * Singleton decision clause with no fields, identified by schema "always".
 */
package com.dalralix.gumyocho.models.decisions

import kotlinx.serialization.Serializable

@Serializable
object DecisionClauseAlways : NcsDecisionClause() {
    override val schema: String = "always"
}
