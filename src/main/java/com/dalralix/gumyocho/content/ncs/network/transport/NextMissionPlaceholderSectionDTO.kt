/*
 * A serializable screen section, picked by the "next_mission" type tag, whose only field is its
 * schema string.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("next_mission")
class NextMissionPlaceholderSectionDTO(
    override val schema: String = "next_mission"
) : ScreenSectionDTO()
