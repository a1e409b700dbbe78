/*
 * A decision clause holding one distance, encoded through DistanceInMetersSerializer and tagged
 * with the schema string "distance".
 */
package com.dalralix.gumyocho.models.decisions

import com.dalralix.gumyocho.models.serializers.DistanceInMetersSerializer
import com.dalralix.gumyocho.models.units.Distance
import kotlinx.serialization.Serializable

@Serializable
data class DecisionClauseDistance(
    @Serializable(with = DistanceInMetersSerializer::class)
    val distance: Distance,
) : NcsDecisionClause() {
    /**
     * Constant tag that sets this clause apart from sibling clauses such as "defense" and
     * "defencePercentage".
     */
    override val schema: String = "distance"
}
