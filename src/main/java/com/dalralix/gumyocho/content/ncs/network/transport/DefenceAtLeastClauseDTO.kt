/*
 * Serializable clause holding a minimum defence percentage, with a schema string that repeats the
 * serial name from its annotation.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("defencePercentageAtLeast")
internal class DefenceAtLeastClauseDTO(
    val percent: Double,
) : NcsDecisionClauseDTO {
    override val schema: String = "defencePercentageAtLeast"
}
