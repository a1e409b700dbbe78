/*
 * Serializable decision clause, tagged actionFinishedExecuting, carrying an action id and an
 * optional secondsAgo that stays null when absent.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("actionFinishedExecuting")
class ActionFinishedClauseDTO(
    val actionId: String,
    val secondsAgo: Double? = null
) : NcsDecisionClauseDTO {
    override val schema: String = "actionFinishedExecuting"

}
