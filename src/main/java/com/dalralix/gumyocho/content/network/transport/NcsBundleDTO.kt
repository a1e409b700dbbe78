package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The root of a content bundle payload.
 */
@Serializable
data class NcsBundleDTO(
    @SerialName("version_info") val versionInfo: NcsVersionInfoDTO,
    @SerialName("is_patch") val isPatch: Boolean,
    @SerialName("bundled_schemas") val bundledSchemas: List<String>,
    val documents: NcsBundleDocuments,
    val assets: NcsDeletionAssets,
)
