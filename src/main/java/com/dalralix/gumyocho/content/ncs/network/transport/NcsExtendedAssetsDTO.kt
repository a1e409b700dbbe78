/*
 * Serializable record of an asset's schema, title and artwork, plus an optional caption, category,
 * URL and YouTube id.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.Serializable

/**
 * Keys with null defaults may be absent when decoding, but schema, title and artwork must be
 * present.
 */
@Serializable
data class NcsExtendedAssetsDTO(
    val schema: String,
    val title: String,
    val caption: String? = null,
    val artwork: String,
    val category: String? = null,
    val url: String? = null,
    val youtubeId: String? = null
)
