/*
 * Serializable clause holding a duration in seconds as a Double, so fractional seconds are kept.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("duration")
internal class DurationClauseDTO(
    val seconds: Double,
) : NcsDecisionClauseDTO {
    override val schema: String = "duration"
}
