/*
 * A level-up screen section that carries nothing beyond its schema tag.
 */
package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "level_up" selects this subtype when sections are decoded polymorphically.
 */
@Serializable
@SerialName("level_up")
data class LevelUpSectionDTO(
    override val schema: String = "level_up"
) : ScreenSectionDTO()
