/*
 * Holds the screen's pending navigation routes and adventure list, and converts them into the
 * theme's view state inside composition. Each adventure becomes an item with a destination id, its
 * title and a deferred image composable. The first adventure's banner also serves as the screen
 * banner. Images are lambdas that draw ImageLoaderView with a full-width WEBP descriptor only when
 * invoked.
 */
package com.dalralix.newAdventures

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.uitheme.NewAdventuresItem
import com.dalralix.uitheme.NewAdventuresViewState
import com.dalralix.utils.toDestinationId
import com.selbevo.uitheme.R

data class NewAdventuresState(
    val destinationRouteToNavigateTo: String? = null,
    val destinationRouteToPopUpTo: String? = null,
    val newAdventuresList: List<NewAdventure> = emptyList(),
)

@Composable
internal fun NewAdventuresState.mapToViewState(
    itemClicked: (String) -> Unit,
    onBackClicked: () -> Unit,
): NewAdventuresViewState {
    /**
     * An empty list or a null banner identifier gives a no-op composable, so the banner slot
     * renders nothing instead of failing.
     */
    val newAdventuresImageAsset: @Composable (Modifier, ContentScale) -> Unit =
        newAdventuresList.firstOrNull()?.bannerIdentifier?.loadImage() ?: { _, _ -> }

    /**
     * Strings are read here, which is why the mapper must run in composition.
     */
    val title = stringResource(R.string.newAdventures_title)
    val caption = stringResource(R.string.newAdventures_caption)

    val newAdventuresItems = newAdventuresList.map { newAdventure ->
        val adventureImageAsset: @Composable (Modifier, ContentScale) -> Unit =
            newAdventure.bannerIdentifier?.loadImage() ?: { _, _ -> }

        NewAdventuresItem(
            id = newAdventure.id.toDestinationId(),
            imageView = adventureImageAsset,
            title = newAdventure.title,
        )
    }

    return NewAdventuresViewState(
        banner = newAdventuresImageAsset,
        title = title,
        caption = caption,
        list = newAdventuresItems,
        onClick = itemClicked,
        onBackArrowClicked = onBackClicked,
    )
}

/**
 * The returned lambda captures this asset, and nothing loads until a caller invokes it with a
 * modifier and content scale.
 */
fun Identifier.NcsAsset.loadImage(): @Composable (Modifier, ContentScale) -> Unit =
    { modifier, contentScale ->
        ImageLoaderView(
            descriptor = ImageAssetDescriptor(
                identifier = this,
                sizeProfile = ImageSizeProfile.FULL_WIDTH,
                format = NcsImageFormat.WEBP,
            ),
            modifier = modifier,
            contentScale = contentScale,
        )
    }
