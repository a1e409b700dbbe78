/*
 * Describes one trophy by its identifier, metadata, localized texts, artwork, episode strings and
 * list of prices; errorMessage is its only mutable field.
 */
package com.dalralix.models

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedAsset
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsCurrency
import com.dalralix.gumyocho.models.content.NcsDocument

/**
 * Reassigning errorMessage changes equals and hashCode, because a data class includes every
 * constructor property in them.
 */
data class TrophyItem(
    val identifier: Identifier.NcsDocument,
    val metadata: NcsDocument.Metadata,
    val name: LocalizedString,
    val shortDescription: LocalizedString,
    val longDescription: LocalizedString,
    val artwork: LocalizedAsset,
    val episodes: List<String>,
    val prices: List<Price>,
    var errorMessage: TrophyError?,
) {
    /**
     * Currency is nullable, so a price may carry a quantity with no currency attached.
     */
    data class Price(
        val currency: NcsCurrency?,
        val quantity: Int,
    )
}
