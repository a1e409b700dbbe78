/*
 * Describes a screen section of the "level_up" kind, which carries no data beyond its schema
 * value.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("level_up")
@Serializable
class LevelUpSectionDTO(override val schema: String = "level_up") : ScreenSectionDTO()
