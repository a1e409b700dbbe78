/*
 * Same shape as the finished clause but tagged actionStartedExecuting, so the serial tag is what
 * tells the two apart.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("actionStartedExecuting")
class ActionStartedClauseDTO(
    val actionId: String,
    val secondsAgo: Double? = null
) : NcsDecisionClauseDTO {
    override val schema: String = "actionStartedExecuting"

}
