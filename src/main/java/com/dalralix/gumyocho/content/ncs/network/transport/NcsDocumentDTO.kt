/*
 * Sealed base serialized polymorphically by kotlinx.serialization; subclasses supply schema,
 * identifier, revision, uri, hash, published and updated strings, and an asset list.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.Serializable

@Serializable
sealed class NcsDocumentDTO {
    abstract val schema: String
    abstract val identifier: String
    abstract val revision: Int
    abstract val published: String
    abstract val updated: String
    abstract val uri: String
    abstract val hash: String
    abstract val assets: List<NcsAssetDTO>
}
