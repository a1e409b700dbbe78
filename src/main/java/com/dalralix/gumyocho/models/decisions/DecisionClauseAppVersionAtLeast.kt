/*
 * A serializable decision clause holding major and minor numbers plus an optional patch, which
 * defaults to null, identified by the schema value "versionAtLeast".
 */
package com.dalralix.gumyocho.models.decisions

import kotlinx.serialization.Serializable

@Serializable
data class DecisionClauseAppVersionAtLeast(
    val major: Double,
    val minor: Double,
    val patch: Double? = null
) : NcsDecisionClause() {
    override val schema: String = "versionAtLeast"
}
