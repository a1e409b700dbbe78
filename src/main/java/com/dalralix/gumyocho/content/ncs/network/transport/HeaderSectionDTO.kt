/*
 * Serializable header screen section holding a banner string and string-keyed logo, title and
 * optional caption maps.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "header" marks this class as the header subtype of ScreenSectionDTO.
 */
@SerialName("header")
@Serializable
class HeaderSectionDTO(
    override val schema: String = "header",
    val banner: String,
    val logo: Map<String, String>,
    val title: Map<String, String>,
    val caption: Map<String, String>? = null,
) : ScreenSectionDTO()
