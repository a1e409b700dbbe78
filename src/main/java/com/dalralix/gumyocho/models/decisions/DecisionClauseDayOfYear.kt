/*
 * Serializable decision clause that pairs a Month with an Int day number and reports the schema
 * name DayOfYear.
 */
package com.dalralix.gumyocho.models.decisions

import java.time.Month
import kotlinx.serialization.Serializable

@Serializable
data class DecisionClauseDayOfYear(
    val month: Month ,
    val day: Int
) : NcsDecisionClause() {
    override val schema: String = "DayOfYear"
}
