package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.Serializable

/**
 * An entry of a collection document: internal (a document ref) or external (a url).
 */
@Serializable
sealed class NcsCollectionEntryDTO {
    abstract val schema: String
    abstract val artwork: String
    abstract val subtitle: String?
    abstract val commentary: String?
}
