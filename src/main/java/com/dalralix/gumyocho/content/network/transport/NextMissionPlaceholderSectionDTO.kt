/*
 * Screen section with serial name "next_mission" and no payload besides schema, which defaults to
 * that same name.
 */
package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("next_mission")
data class NextMissionPlaceholderSectionDTO(
    override val schema: String = "next_mission",
) : ScreenSectionDTO()
