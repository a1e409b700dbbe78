/*
 * Holds the collection screen's state and maps it to the theme's view state. mapToViewState fills
 * absent text with empty strings and a missing banner with a lambda that draws nothing. Images
 * come from loadImage lambdas that request full-width WebP assets.
 */
package com.dalralix.collection

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.models.content.CollectionEntry
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsCollection
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.models.toSimpleDate
import com.dalralix.uitheme.CollectionItem
import com.dalralix.uitheme.CollectionViewState
import com.dalralix.uitheme.ImageShape
import com.dalralix.utils.toDestinationId
import com.selbevo.uitheme.R

/**
 * The screen navigates while destinationRouteToNavigateTo is non-null, passing
 * destinationRouteToPopUpTo as the pop-up target.
 */
data class CollectionState(
    val destinationRouteToNavigateTo: String? = null,
    val destinationRouteToPopUpTo: String? = null,

    val collection: NcsCollection? = null,
    val titledEntries: List<CollectionEntry> = emptyList(),
)

/**
 * Must be called in composition because stringResource formats the published date; with no date
 * the text is empty. Each entry's click id comes from its referenced document identifier.
 */
@Composable
fun CollectionState.mapToViewState(
    itemClicked: (String) -> Unit,
) = CollectionViewState(
    banner = collection?.banner?.let { it.loadImage() }
        ?: { _, _ -> },
    title = collection?.title?.default ?: "",
    subtitle = collection?.introduction?.default ?: "",
    published = collection?.metadata?.published?.toSimpleDate()
        ?.let { stringResource(R.string.published_format, it) } ?: "",
    list = titledEntries.map { entry ->
        CollectionItem(
            id = entry.referencedDocumentIdentifier.toDestinationId(),
            imageView = entry.assetIdentifier.loadImage(),
            title = entry.title?.default ?: "",
            subtitle = entry.subtitle?.default,
            description = entry.commentary?.default,
            type = ImageShape.HORIZONTAL_RECTANGLE,
        )
    },
    onClick = itemClicked,
)

/**
 * The asset is captured here, but loading happens only when the returned lambda is composed with
 * the caller's modifier and scale.
 */
fun Identifier.NcsAsset.loadImage(): @Composable (Modifier, ContentScale) -> Unit = { modifier: Modifier, contentScale: ContentScale ->
    ImageLoaderView(
        descriptor = ImageAssetDescriptor(this, ImageSizeProfile.FULL_WIDTH, NcsImageFormat.WEBP),
        contentScale = contentScale,
        modifier = modifier,
    )
}
