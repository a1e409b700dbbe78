/*
 * Screen section for the "news" discriminator; the required JSON "news" string is exposed as
 * newsRef.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("news")
@Serializable
internal class NewsSectionDTO(
    override val schema: String = "news",
    @SerialName("news")
    val newsRef: String,
) : ScreenSectionDTO()
