/*
 * Screen section with serial name "news" that reads the JSON "news" field into newsRef; schema
 * defaults to that same name.
 */
package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("news")
data class NewsSectionDTO(
    override val schema: String = "news",
    @SerialName("news")
    val newsRef: String,
) : ScreenSectionDTO()
