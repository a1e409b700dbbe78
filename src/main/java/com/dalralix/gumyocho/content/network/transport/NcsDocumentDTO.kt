/*
 * Sealed serializable document base whose subtypes supply metadata, references and assets;
 * getHoistedProperty looks up one hoisted value by reference URI.
 */
package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.Serializable

@Serializable
sealed class NcsDocumentDTO {
    abstract val identifier: String
    abstract val uri: String
    abstract val published: String
    abstract val updated: String
    abstract val hash: String
    abstract val revision: Int
    abstract val references: List<NcsReferenceDTO>
    abstract val assets: List<NcsAssetDTO>
    abstract val schema: String

    /**
     * 同じ URI のリファレンスから特定のキーの値を取得する。見つからない場合は null 。
     */
    fun getHoistedProperty(documentUri: String, propertyName: String): String? {
        // Only the first reference with a matching URI is consulted, so later duplicates are
        // ignored; a missing URI or key yields null.
        return references
            .firstOrNull { it.uri == documentUri }
            ?.get(propertyName)
    }
}
