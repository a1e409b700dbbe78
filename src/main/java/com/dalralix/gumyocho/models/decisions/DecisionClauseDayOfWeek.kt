/*
 * Serializable decision clause that holds a single weekday and reports the schema name DayOfWeek.
 */
package com.dalralix.gumyocho.models.decisions

import java.time.DayOfWeek
import kotlinx.serialization.Serializable

@Serializable
data class DecisionClauseDayOfWeek(
    val day: DayOfWeek
) : NcsDecisionClause() {
    override val schema: String = "DayOfWeek"
}
