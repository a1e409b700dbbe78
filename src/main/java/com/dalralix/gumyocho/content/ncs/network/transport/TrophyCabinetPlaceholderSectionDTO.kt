/*
 * Declares a screen section with no fields of its own, matched in polymorphic decoding by the
 * serial name "trophy_cabinet", which its schema default repeats.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("trophy_cabinet")
class TrophyCabinetPlaceholderSectionDTO(
    override val schema: String = "trophy_cabinet",
) : ScreenSectionDTO()
