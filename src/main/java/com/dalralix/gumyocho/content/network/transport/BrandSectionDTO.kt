/*
 * Models a brand section that can nest further sections, forming a recursive section tree.
 */
package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serial name "brand" selects this subtype during polymorphic decoding.
 */
@Serializable
@SerialName("brand")
data class BrandSectionDTO(
    override val schema: String = "brand",

    val title: String,
    val uri: String,
    val banner: String? = null,

    @SerialName("zombiepress_ref")
    val zombiePressRef: String? = null,
    val sections:List<ScreenSectionDTO>
): ScreenSectionDTO()
