package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Internal collection entry: ref and artwork are required; zombiepress_ref is optional.
 */
@Serializable
@SerialName("internal")
data class InternalCollectionEntryDTO(
    override val schema: String = "internal",
    val ref: String,
    @SerialName("zombiepress_ref")
    val zombiepressRef: String? = null,
    override val artwork: String,
    override val subtitle: String? = null,
    override val commentary: String? = null
) : NcsCollectionEntryDTO()
