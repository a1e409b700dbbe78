/*
 * Holds the screen state for a training plan collection and maps it onto the generic collection
 * view state. Each plan becomes a list item whose image is a deferred composable that loads a
 * sized WEBP asset. Missing titles and captions fall back to empty strings. A missing collection
 * banner becomes a lambda that draws nothing.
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
import com.dalralix.gumyocho.models.content.NcsTrainingPlan
import com.dalralix.gumyocho.models.content.NcsTrainingPlanCollection
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.CollectionItem
import com.dalralix.uitheme.CollectionViewState
import com.dalralix.uitheme.ImageShape
import com.dalralix.uitheme.zrxButtonRed

/**
 * Every field has an empty default, so a fresh state means no pending navigation, no loaded
 * collection and no entries.
 */
data class TrainingPlanCollectionState(
  val destinationRouteToNavigateTo: ZrxMainDestination? = null,
  val trainingPlanCollection: NcsTrainingPlanCollection? = null,
  val entries: List<NcsTrainingPlan> = emptyList()
)

/**
 * Item ids are the entries' identifier URIs, so onItemClick receives a URI string. The collection
 * banner uses the full-width profile and the items use H150. The published text is always empty.
 */
@Composable
fun TrainingPlanCollectionState.mapToViewState(
    onItemClick: (String) -> Unit,
    onNavigateBack: () -> Unit,
): CollectionViewState = CollectionViewState(
    banner = trainingPlanCollection?.banner?.loadImage(ImageSizeProfile.FULL_WIDTH) ?: { _, _ -> },
    title = trainingPlanCollection?.title?.default ?: "",
    subtitle = trainingPlanCollection?.caption?.default ?: "",
    published = "",
    list = entries.map { entry ->
        CollectionItem(
            id = entry.identifier.uri,
            imageView = entry.banner.loadImage(ImageSizeProfile.H150),
            title = entry.title.default ?: "",
            subtitle = null,
            description = entry.teaser.default,
            type = ImageShape.HORIZONTAL_RECTANGLE,
        )
    },
    onClick = onItemClick,
)

/**
 * Returns a composable instead of drawing at once, so the caller supplies the modifier and content
 * scale later. The red background is added to the caller's modifier.
 */
fun Identifier.NcsAsset.loadImage(imageSizeProfile: ImageSizeProfile): @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit = { modifier, contentScale ->
    ImageLoaderView(
        descriptor = ImageAssetDescriptor(
            identifier = this,
            sizeProfile = imageSizeProfile,
            format = NcsImageFormat.WEBP,
        ),
        modifier = modifier.background(Color.zrxButtonRed),
        contentScale = contentScale,
    )
}
