/*
 * Converts training plan collection state into the generic collection screen's view state,
 * wrapping each banner in a deferred composable image loader. The header takes its title, caption
 * and full-width banner from the optional collection. Each entry becomes a horizontal-rectangle
 * item keyed by its identifier's uri.
 */
package com.dalralix.trainingplans.collection

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale

import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.uitheme.CollectionItem
import com.dalralix.uitheme.CollectionViewState
import com.dalralix.uitheme.ImageShape
import com.dalralix.uitheme.zrxButtonRed

/**
 * When trainingPlanCollection is null, title and caption become empty strings and the header image
 * is a lambda that draws nothing. Entries are mapped regardless, so items can appear without a
 * header. A missing entry title becomes "".
 */
@Composable
fun TrainingPlanCollectionState.mapToViewState(
    onItemClick: (String) -> Unit,
    onNavigateBack: () -> Unit,
): CollectionViewState = CollectionViewState(
    image = trainingPlanCollection?.banner?.loadImage(ImageSizeProfile.FULL_WIDTH) ?: { _, _ -> },
    title = trainingPlanCollection?.title?.default ?: "",
    caption = trainingPlanCollection?.caption?.default ?: "",
    teaser = "",
    collectionItems = entries.map { entry ->
        CollectionItem(
            id = entry.identifier_2.uri,
            image = entry.banner.loadImage(ImageSizeProfile.H150),
            title = entry.title.default ?: "",
            subtitle = null,
            caption = entry.teaser.default,
            imageShape = ImageShape.HORIZONTAL_RECTANGLE,
        )
    },
    onItemClick = onItemClick,
)

/**
 * Returns a lambda instead of drawing, so the caller picks the modifier and content scale at draw
 * time. Each call requests this asset as WEBP at the given size profile. The red background is
 * drawn behind the image and shows wherever the image leaves the bounds uncovered.
 */
fun Identifier.NcsAsset.loadImage(imageSizeProfile: ImageSizeProfile): @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit = { modifier, contentScale ->
    ImageLoaderView(
        imageAssetDescriptor = ImageAssetDescriptor(
            identifier = this,
            imageSizeProfile = imageSizeProfile,
            imageFormat = NcsImageFormat.WEBP,
        ),
        modifier = modifier.background(Color.zrxButtonRed),
        contentScale = contentScale,
    )
}
