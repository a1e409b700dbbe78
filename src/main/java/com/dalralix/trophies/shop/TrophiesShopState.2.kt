/*
 * Turns a client trophy model into the flat list of item views that the trophy shop shows. The
 * public extension runs the private mapper twice, first on available trophies and then on locked
 * ones, so every available item comes before every locked item. Each item carries a composable
 * image lambda and the same onClick callback.
 */
package com.dalralix.trophies.shop

import androidx.compose.foundation.Image
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.models.TrophiesClientItem
import com.dalralix.models.TrophyItem
import com.dalralix.models.utils.generateAndCommaString
import com.dalralix.uitheme.trophies.TrophyShopItem
import com.selbevo.uitheme.R

/**
 * The result's size is the sum of both input list sizes.
 */
fun TrophiesClientItem.mapToTrophiesShopItemView(onClick: (String) -> Unit): List<TrophyShopItem> {
    val trophiesShopItems: MutableList<TrophyShopItem> = mutableListOf()

    trophiesShopItems.addAll(
        mapToTrophyShopItem(
            trophies = availableTrophies,
            onClick = onClick,
            purchasable = true,
            locked = false
        )
    )

    trophiesShopItems.addAll(
        mapToTrophyShopItem(
            trophies = lockedTrophies,
            onClick = onClick,
            purchasable = false,
            locked = true
        )
    )

    return trophiesShopItems
}

/**
 * The purchasable and locked flags are passed as a pair: callers use true/false for available
 * trophies and false/true for locked ones.
 */
private fun mapToTrophyShopItem(
    trophies:List<TrophyItem>,
    onClick: (String) -> Unit,
    purchasable: Boolean,
    locked: Boolean
): List<TrophyShopItem> = trophies.map {
    // In the price map built below, prices whose currency names are equal keep only the last
    // entry, since associate overwrites earlier keys.
    TrophyShopItem(
        id = it.identifier.uri,
        image = { modifier: Modifier, contentScale: ContentScale, alignment: Alignment ->
            if (locked) {
                // Locked items ignore their own artwork and all show one shared placeholder
                // drawable.
                Image(
                    painter = painterResource(R.drawable.trophy_cabinet_locked_item),
                    contentDescription = null,
                    modifier = modifier,
                    contentScale = contentScale,
                    alignment = alignment
                )
            }
            else {
                // The default artwork must be present here, or the !! throws while this composes.
                ImageLoaderView(
                    ImageAssetDescriptor(
                        it.artwork.default!!,
                        ImageSizeProfile.H150,
                        NcsImageFormat.WEBP
                    ),
                    modifier = modifier,
                    contentScale = contentScale,
                    alignment = alignment
                )
            }
        },
        title = it.name.default!!,
        // Locked trophies list the episodes that unlock them instead of a description
        subtitle = if (locked) {
            // The joined list of episodes fills the subtitle for locked items.
            generateAndCommaString(
                strings = it.episodes,
                separator = ",",
                lastItemSeparator = "and"
            )
        } else {
            it.shortDescription.default!!
        },
        priceMap = it.prices.associate { priceList ->
            priceList.currency?.name?.default!! to priceList.quantity.toString()
        },
        isAvailable = purchasable,
        locked = locked,
        onClick = onClick
    )
}
