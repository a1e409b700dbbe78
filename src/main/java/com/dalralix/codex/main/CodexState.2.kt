/*
 * Turns a CodexState into the CodexViewState for the codex screen. Achievements, collectibles and
 * supplies each go through the same steps: keep the first ten entries, map each to a carousel item
 * whose image is a composable lambda built by loadImage, then let addEmptyItem append a "see more"
 * entry. The untrimmed list sizes go into the view state separately from the trimmed lists.
 * Because addEmptyItem reads a string resource, this mapping has to run inside composition.
 */
package com.dalralix.codex.main

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.uitheme.BorderedCarouselDataItem
import com.dalralix.uitheme.BorderedCarouselItemType
import com.dalralix.uitheme.BorderlessCarouselDataItem
import com.dalralix.uitheme.CarouselDataItem
import com.dalralix.uitheme.CodexViewState
import com.dalralix.uitheme.EmptyCarouselDataItem
import com.dalralix.uitheme.zrxBlack
import com.selbevo.uitheme.R

/**
 * A full turn in degrees, scaled in loadImage by the uncompleted fraction to get the sweep of the
 * dark overlay.
 */
const val COMPLETE_ANGLE = 360F
/**
 * In Compose drawArc, 0 degrees points to three o'clock and angles grow clockwise, so 270 starts
 * the overlay at twelve o'clock.
 */
const val START_ANGLE = 270F

// Each carousel shows at most the first ten items.
@Composable
internal fun CodexState.mapToViewState(
    onDialogDismiss: () -> Unit,
    onItemClick: (String) -> Unit,
    onNavigateBack: () -> Unit,
): CodexViewState {
    val achievements = achievements
        .let {
            // A list of exactly ten keeps all ten, and slice(0..9) yields the same ten entries. A
            // list of 14 is cut to indices 0 through 9.
            if (it.size >= 10) {
                it.slice(0..9)
            } else it
        }.map {
            BorderlessCarouselDataItem(
                id = it.achievement.identifier.uri,
                imageLoader = it.achievement.icon.loadImage(it.fractionCompleted),
                backgroundColor = Color.Transparent,
            )
        }.let {
            // Whether a "see more" item is added is decided only by the size passed here being
            // above ten.
            it.addEmptyItem(
                id = "ACHIEVEMENTS",
                fullListSize = achievements.size,
            )
        }

    val collectibles = collectibles
        .let {
            if (it.size >= 10) {
                it.slice(0..9)
            } else it
        }.map {
            BorderedCarouselDataItem(
                id = it.identifier.uri,
                imageLoader = it.artwork.default?.loadImage(padding = 16.dp) ?: { _, _ -> },
                backgroundColor = Color.Transparent,
                title = it.name.default ?: "",
                type = BorderedCarouselItemType.SQUARE,
            )
        }.let {
            it.addEmptyItem(
                id = "COLLECTIBLES",
                borderedCarouselItemType = BorderedCarouselItemType.SQUARE,
                fullListSize = collectibles.size,
            )
        }
    val supplies = supplies
        .let {
            if (it.size >= 10) {
                it.slice(0..9)
            } else it
        }
        .map {
            BorderlessCarouselDataItem(
                id = it.identifier.uri,
                imageLoader = it.artwork.loadImage(),
                backgroundColor = it.backgroundColor?.let { Color(android.graphics.Color.parseColor(it)) }
                    ?: Color.White,
            )
        }
        .let {
            it.addEmptyItem(
                id = "SUPPLIES",
                fullListSize = supplies.size,
            )
        }

    // The size fields read the receiver's untrimmed lists, so they can exceed the number of
    // carousel items shown.
    return CodexViewState(
        achievements = achievements,
        achievementsSize = this.achievements.size,
        collectibles = collectibles,
        collectiblesSize = this.collectibles.size,
        supplies = supplies,
        suppliesSize = this.supplies.size,
        showDialog = showDialog,
        onDialogDismiss = onDialogDismiss,
        onItemClick = onItemClick,
        onNavigateBack = onNavigateBack,
    )
}

/**
 * Nothing is composed here: the returned lambda runs later, when the carousel calls it with its
 * own modifier and content scale.
 */
internal fun Identifier.NcsAsset.loadImage(
    completion: Float = 1.0f,
    padding: Dp = 0.dp,
    backgroundColor: Color = Color.Transparent,
): @Composable (Modifier, ContentScale) -> Unit = { modifier, contentScale ->
    Box(contentAlignment = Alignment.TopStart) {
        ImageLoaderView(
            descriptor = ImageAssetDescriptor(
                asset = this@loadImage,
                profile = ImageSizeProfile.H150,
                format = NcsImageFormat.WEBP,
            ),
            modifier = modifier
                .background(backgroundColor)
                .padding(padding),
            contentScale = contentScale,
        )
        // Darkens the part of the image that is not yet completed.
        Canvas(
            modifier = Modifier.matchParentSize(),
        ) {
            // The sweep is negative, so the arc runs counter-clockwise from the top. For
            // completion 0.25 the sweep is -270, darkening the three-quarters not yet done. For
            // 1.0 it is 0 and nothing is darkened. For 0 it is -360 and the whole image is
            // covered.
            val endAngle = -COMPLETE_ANGLE * (1 - completion)
            // With useCenter set, the arc is filled as a pie wedge. The 0.6 alpha lets the image
            // show through the dark layer.
            drawArc(
                color = Color.zrxBlack,
                startAngle = START_ANGLE,
                sweepAngle = endAngle,
                useCenter = true,
                alpha = .6f,
            )
        }
    }
}

// Appends a "see more" item when the full list is longer than what is shown.
@Composable
internal fun List<CarouselDataItem>.addEmptyItem(
    id: String,
    borderedCarouselItemType: BorderedCarouselItemType? = null,
    fullListSize: Int,
): List<CarouselDataItem> {
    // The comparison is strict, so exactly ten items get no "see more" entry while eleven do.
    return if (fullListSize > 10) {
        // The list is copied, so the caller's list is never changed.
        toMutableList().apply {
            // An empty carousel gets no lone "see more" entry, even when fullListSize is above
            // ten.
            if (isNotEmpty()) add(
                EmptyCarouselDataItem(
                    id = id,
                    seeMoreLabel = stringResource(R.string.global_seeMore),
                    type = borderedCarouselItemType,
                ),
            )
        }
    } else {
        this
    }
}
