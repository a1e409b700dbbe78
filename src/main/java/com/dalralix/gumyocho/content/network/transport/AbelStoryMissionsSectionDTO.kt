/*
 * Screen section carrying no payload beyond schema; its serial name and the default schema are
 * both "abel_story_missions".
 */
package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("abel_story_missions")
data class AbelStoryMissionsSectionDTO(
    override val schema: String = "abel_story_missions",
) : ScreenSectionDTO()
