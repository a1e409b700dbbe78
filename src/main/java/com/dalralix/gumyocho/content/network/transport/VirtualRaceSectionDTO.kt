package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** `virtual_race` section; carries no fields besides its schema. */
@SerialName("virtual_race")
@Serializable
data class VirtualRaceSectionDTO(
    override val schema: String = "virtual_race",
) : ScreenSectionDTO()
