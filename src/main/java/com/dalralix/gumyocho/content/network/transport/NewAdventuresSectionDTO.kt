/*
 * A screen section subtype serialized under the name new_adventures_carousel, which is also the
 * default value of schema.
 */
package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent title decodes as null.
 */
@Serializable
@SerialName("new_adventures_carousel")
data class NewAdventuresSectionDTO(
    override val schema: String = "new_adventures_carousel",
    val title: String? = null
) : ScreenSectionDTO()
