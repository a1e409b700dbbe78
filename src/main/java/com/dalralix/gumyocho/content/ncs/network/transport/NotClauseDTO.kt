/*
 * A serializable decision clause under the "not" type tag that holds one nested subclause, with
 * its schema set to "not".
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("not")
class NotClauseDTO(
    val subclause: NcsDecisionClauseDTO
) : NcsDecisionClauseDTO {
    override val schema: String = "not"
}
