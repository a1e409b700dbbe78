/*
 * Serializable entry that points to one asset and to one referenced document, with an optional
 * title, subtitle and commentary. Short serial names keep the encoded form compact. The three
 * private document identifiers are reduced to a single public identifier, which is computed
 * lazily.
 */
package com.dalralix.gumyocho.content.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("CollEnt")
data class CollectionEntry(
    @SerialName("asset")
    val assetIdentifier: Identifier.NcsAsset,
    @SerialName("zp")
    private val zombiePressIdentifier: Identifier.ZombiepressDocument?,
    @SerialName("ext")
    private val externalIdentifier: Identifier.ExternalDocument?,
    @SerialName("ncs")
    private val ncsIdentifier: Identifier.NcsDocument?,

    val title: String?,
    @SerialName("sub")
    val subtitle: String?,
    @SerialName("comm")
    val commentary: String?,
) {
    // Prefers an external document, then an NCS document of known schema, then the ZombiePress one.
    val referencedDocumentIdentifier: Identifier by lazy {
        // The result is computed on first access only; if all three identifiers are null, the
        // final ncsIdentifier!! throws NullPointerException.
        when {
            externalIdentifier != null -> externalIdentifier
            // An NCS identifier of unknown schema is skipped here and is used only when no
            // ZombiePress identifier exists.
            ncsIdentifier != null && ncsIdentifier.schema != NcsSchema.unknown -> ncsIdentifier
            else -> zombiePressIdentifier ?: ncsIdentifier!!
        }
    }

    fun isExternalDocument(): Boolean {
        return externalIdentifier != null
    }
}
