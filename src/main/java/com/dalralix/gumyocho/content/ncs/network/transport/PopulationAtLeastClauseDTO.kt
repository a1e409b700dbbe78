/*
 * Serializable decision clause, tagged "populationAtLeast", that carries a single threshold amount
 * as a Double.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("populationAtLeast")
class PopulationAtLeastClauseDTO(
    val amount: Double,
) : NcsDecisionClauseDTO {
    /**
     * Holds the same string as the SerialName tag on this class.
     */
    override val schema: String = "populationAtLeast"
}
