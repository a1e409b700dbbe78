/*
 * Singleton clause tagged always with no fields, whose schema property repeats the serial tag
 * string.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("always")
object AlwaysClauseDTO : NcsDecisionClauseDTO {
    override val schema: String = "always"

}
