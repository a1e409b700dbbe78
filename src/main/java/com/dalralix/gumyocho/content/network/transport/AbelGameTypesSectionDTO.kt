/*
 * Screen section with no data of its own, matched by serial name "abel_game_types", which its
 * schema property also defaults to.
 */
package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("abel_game_types")
data class AbelGameTypesSectionDTO(
    override val schema: String = "abel_game_types",
) : ScreenSectionDTO()
