/*
 * Turns the loaded trophies into cabinet view items: purchased first, then available, then locked.
 * The public extension calls the private mapper once per group, with exactly one of the three
 * status flags set for that group. Each item gets an icon lambda and a click lambda. The icon
 * lambda draws a fixed locked image or loads the trophy's artwork. The click lambda sends a
 * DidSelectItem action to the view model's store.
 */
@file:JvmName("TrophiesCabinetStateKt")

package com.dalralix.trophies.cabinet

import androidx.compose.foundation.Image
import androidx.compose.ui.res.painterResource

import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.models.TrophiesClientItem
import com.dalralix.models.TrophyItem
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.trophies.TrophyCabinetItem
import com.selbevo.uitheme.R

fun TrophiesClientItem.mapToTrophiesCabinetItemView(viewModel: TrophiesCabinetViewModel): List<TrophyCabinetItem> {
    val cabinetItems = mutableListOf<TrophyCabinetItem>()

    // The order of these three calls fixes the order in which groups appear in the returned list.
    cabinetItems.addAll(mapToTrophyCabinetItem(purchasedTrophies, viewModel, true, false, false))
    cabinetItems.addAll(mapToTrophyCabinetItem(availableTrophies, viewModel, false, true, false))
    cabinetItems.addAll(mapToTrophyCabinetItem(lockedTrophies, viewModel, false, false, true))

    return cabinetItems
}

/**
 * The name.default and artwork.default lookups use !!, so a null name throws while mapping. A null
 * artwork throws later, only when an unlocked item's icon is drawn.
 */
private fun mapToTrophyCabinetItem(
    items: List<TrophyItem>,
    viewModel: TrophiesCabinetViewModel,
    isPurchased: Boolean,
    isAvailable: Boolean,
    isLocked: Boolean,
) = items.map { item ->
    TrophyCabinetItem(
        id = item.identifier.uri,
        name = item.name.default!!,
        purchased = isPurchased,
        available = isAvailable,
        locked = isLocked,
        icon = { modifier, contentScale, alignment ->
            if (isLocked) {
                // Locked items never read artwork.default, so they cannot fail on missing artwork.
                Image(
                    painter = painterResource(R.drawable.trophy_cabinet_locked_item),
                    contentDescription = null,
                    modifier = modifier,
                    alignment = alignment,
                    contentScale = contentScale
                )
            } else {
                // Artwork is requested at the H150 size profile in WebP format.
                ImageLoaderView(
                    descriptor = ImageAssetDescriptor(item.artwork.default!!, ImageSizeProfile.H150, NcsImageFormat.WEBP),
                    modifier = modifier,
                    contentScale = contentScale,
                    alignment = alignment
                )
            }
        },
        // Purchased trophies open their detail screen, available ones open the shop; locked ones do nothing.
        onClick = {
            if (isPurchased) {
                // The lambda's argument is wrapped as an NCS document identifier to build the
                // detail destination.
                viewModel.store.send(
                    TrophiesCabinetAction.DidSelectItem(
                        ZrxMainDestination.TrophyDetailScreen(Identifier.NcsDocument(it))
                    )
                )
            } else if (isAvailable) {
                // Every available trophy opens the same shop screen, whichever item was tapped.
                viewModel.store.send(TrophiesCabinetAction.DidSelectItem(ZrxMainDestination.TrophiesShopScreen))
            }
        }
    )
}
