/*
 * Holds a trophy document's localized text, artwork, episode references, prices and commentary,
 * and derives a total price for each currency.
 */
package com.dalralix.gumyocho.models.content

import kotlinx.serialization.Serializable

data class NcsTrophy(
    override val identifier: Identifier.NcsDocument,
    override val metadata: Metadata,
    val name: LocalizedString,
    val shortDescription: LocalizedString,
    val longDescription: LocalizedString,
    val artwork: LocalizedAsset,
    val episodes: List<Identifier.NcsDocument>,
    val prices: List<Price>,
    val shopCommentary: ConversationLine?,
    val trophyCommentary: ConversationLine
): NcsDocument() {
    /**
     * Computed on first access; entries that share a currency are summed, so entries of 5 and 3 in
     * one currency give 8.
     */
    val normalizedPrices by lazy {
        prices
            .groupBy { it.currency }
            .mapValues { (_, prices) ->
                prices.sumOf { it.quantity }
            }
    }

    @Serializable
    data class Price(
        val currency: Identifier.NcsDocument,
        val quantity: Int
    )
}
