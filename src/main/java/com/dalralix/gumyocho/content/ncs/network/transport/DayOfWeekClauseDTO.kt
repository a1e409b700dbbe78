/*
 * Decision clause holding a day as a plain string, serialized under "dayOfWeek".
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("dayOfWeek")
class DayOfWeekClauseDTO(val day: String) : NcsDecisionClauseDTO {
    /**
     * Repeats the SerialName value as the clause schema.
     */
    override val schema = "dayOfWeek"
}
