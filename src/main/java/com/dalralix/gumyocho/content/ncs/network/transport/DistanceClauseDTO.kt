/*
 * Serializable clause holding a distance in metres, with a schema string that matches its serial
 * name.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("distance")
internal class DistanceClauseDTO(
    val metres: Double,
) : NcsDecisionClauseDTO {
    override val schema: String = "distance"
}
