/*
 * Declares a field-less screen section tagged "virtual_race" for polymorphic decoding, with a
 * schema default that matches the tag.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("virtual_race")
class VirtualRaceSectionDTO(
    override val schema: String = "virtual_race",
) : ScreenSectionDTO()
