/*
 * Decision clause holding nested subclauses, bound to the "and" serial name, with schema fixed to
 * match.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("and")
@Serializable
internal class AndClauseDTO(
    val subclauses: List<NcsDecisionClauseDTO>,
) : NcsDecisionClauseDTO {
    override val schema: String = "and"
}
