/*
 * Sealed serializable base for collection entries, requiring optional localized subtitle and
 * commentary maps, an artwork string and a schema.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.Serializable

@Serializable
sealed class NcsCollectionEntryDTO {

    abstract val subtitle: Map<String, String>?
    abstract val artwork: String
    abstract val commentary: Map<String, String>?
    abstract val schema: String
}
