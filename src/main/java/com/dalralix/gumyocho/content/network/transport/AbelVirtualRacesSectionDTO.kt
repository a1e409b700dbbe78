/*
 * Empty screen section type identified in serialized form as "abel_virtual_races", the same string
 * its schema property defaults to.
 */
package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("abel_virtual_races")
data class AbelVirtualRacesSectionDTO(
    override val schema: String = "abel_virtual_races",
) : ScreenSectionDTO()
