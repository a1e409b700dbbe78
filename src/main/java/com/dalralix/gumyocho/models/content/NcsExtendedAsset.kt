/*
 * Models an extended content asset for kotlinx.serialization: its type, category, localized title,
 * optional caption, artwork identifier, url and youtubeId. The nested Type and Category enums
 * resolve raw name strings to constants through a map keyed by each ncsName, built once per
 * companion.
 */
package com.dalralix.gumyocho.models.content

import com.dalralix.gumyocho.models.serializers.LocalizedStringSerializer
import kotlinx.serialization.Serializable

@Serializable
data class NcsExtendedAsset(
    val type: Type,
    val category: Category,
    @Serializable(with = LocalizedStringSerializer::class)
    val title: LocalizedString,
    @Serializable(with = LocalizedStringSerializer::class)
    val caption: LocalizedString?,
    val artwork: Identifier.NcsAsset,
    val url: String?,
    val youtubeId: String?
) {
    enum class Type(val ncsName: String) {
        Image("image"),

        Web("web"),

        Pdf("pdf"),

        Video("video"),

        Unknown("unknown");

        companion object {
            private val valueCche = values().associateBy { it.ncsName }

            /**
             * Lowercases the input before the lookup, so "PDF" resolves to Pdf, and any name not
             * in the map yields Unknown instead of throwing.
             */
            fun forName(ncsName: String): Type {
                return valueCche[ncsName.lowercase()] ?: Unknown
            }
        }
    }

    enum class Category(val ncsName: String) {
        Detail("detail"),

        Merch("merch"),

        Epilogue("epilogue"),

        Unknown("unknown");

        companion object {
            private val valueCche = values().associateBy { it.ncsName }

            /**
             * Uses the same lookup rule as Type.forName, with Unknown as the fallback.
             */
            fun forName(ncsName: String): Category {
                return valueCche[ncsName.lowercase()] ?: Unknown
            }
        }
    }
}
