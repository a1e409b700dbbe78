/*
 * Screen section for the "new_adventures_carousel" discriminator; its optional title map decodes
 * as null when absent.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("new_adventures_carousel")
internal class NewAdventuresSectionDTO(
    override val schema: String = "new_adventures_carousel",
    val title: Map<String, String>? = null,
) : ScreenSectionDTO()
