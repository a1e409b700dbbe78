/*
 * Decision clause naming a date by integer month and day, serialized under "dayOfYear".
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("dayOfYear")
class DayOfYearClauseDTO(val month: Int, val day: Int) : NcsDecisionClauseDTO {
    /**
     * Repeats the SerialName value as the clause schema.
     */
    override val schema = "dayOfYear"
}
