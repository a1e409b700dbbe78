/*
 * Serializable decision clause naming an action, with an optional duration ago that defaults to
 * null.
 */
package com.dalralix.gumyocho.models.decisions

import kotlin.time.Duration
import kotlinx.serialization.Serializable

@Serializable
data class DecisionClauseActionFinished(
    val actionId: String,
    val ago: Duration? = null
) : NcsDecisionClause() {

    /**
     * Fixed schema tag, the same for every instance of this clause.
     */
    override val schema: String = "actionFinished"

}
