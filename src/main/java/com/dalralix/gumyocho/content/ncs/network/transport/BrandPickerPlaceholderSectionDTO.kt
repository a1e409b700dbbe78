/*
 * Content-free screen section bound to the "brand_picker" serial name; schema defaults to the same
 * string.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("brand_picker")
@Serializable
internal class BrandPickerPlaceholderSectionDTO(
    override val schema: String = "brand_picker",
) : ScreenSectionDTO()
