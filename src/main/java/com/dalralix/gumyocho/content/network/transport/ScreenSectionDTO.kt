package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.Serializable

/**
 * A section of a screen document; each subclass's serial name is its schema.
 */
@Serializable
sealed class ScreenSectionDTO {
    abstract val schema: String
}
