/*
 * Serializable decision clause, tagged "or", that holds a list of further clauses, which may nest
 * in turn.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("or")
class OrClauseDTO(
    val subclauses: List<NcsDecisionClauseDTO>,
) : NcsDecisionClauseDTO {
    /**
     * Holds the same string as the SerialName tag.
     */
    override val schema: String = "or"
}
