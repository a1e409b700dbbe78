/*
 * Content-free screen section bound to the "base_builder" serial name; schema defaults to the same
 * string.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("base_builder")
@Serializable
internal class BaseBuilderPlaceholderSectionDTO(
    override val schema: String = "base_builder",
) : ScreenSectionDTO()
