/*
 * Serializable asset record with schema, string-keyed title, artwork and optional extras.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.Serializable

@Serializable
data class NcsLocalizedExtendedAssetsDTO(
    val schema: String,
    val title: Map<String, String>,
    val caption: Map<String, String>? = null,
    val artwork: String,
    val category: String? = null,
    val url: String? = null,
    val youtubeId: String? = null,
)
