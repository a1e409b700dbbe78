/*
 * Describes a bundle payload for kotlinx.serialization, mapping its snake_case JSON keys to
 * properties; documents and assets have no SerialName, so their JSON keys match the property
 * names.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class NcsBundleDTO(
    @SerialName("version_info")
    val versionInfo: NcsVersionInfoDTO,

    @SerialName("is_patch")
    val isPatch: Boolean,

    @SerialName("bundled_schemas")
    val bundledSchemas: List<String>,

    val documents: NcsBundleDocuments,
    val assets: NcsDeletionAssets
)
