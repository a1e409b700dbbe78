/*
 * Serializable decision clause, tagged "population", that pairs an operator string with an integer
 * count.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("population")
class PopulationClauseDTO(
    val operator: String,
    val count: Int,
) : NcsDecisionClauseDTO {
    /**
     * Holds the same string as the SerialName tag.
     */
    override val schema: String = "population"
}
