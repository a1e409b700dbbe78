package com.dalralix.gumyocho.models.decisions

import kotlin.time.Duration
import kotlinx.serialization.Serializable

/**
 * ago defaults to null, so actionId alone builds a complete clause.
 */
@Serializable
data class DecisionClauseActionStarted(
    /** The id of the action */
    val actionId: String,

    /** Optional duration, null when not given */
    val ago: Duration? = null
) : NcsDecisionClause() {
    override val schema: String = "actionStarted"
}
