/*
 * Renders the header area of a workout screen and works out where its image comes from.
 * WorkoutBackground stacks layers in one Box. The bottom layer is a banner composable when there
 * are no speed points, or a route map otherwise. An optional icon sits at the bottom left, and a
 * top row holds a back arrow with edit and delete buttons. getBackgroundImage turns an image
 * string into a composable lambda of the same (Modifier, ContentScale) shape that
 * WorkoutBackground takes for its image slot, and it picks the loader by the string's scheme
 * prefix.
 */
package com.dalralix.uitheme

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalralix.googleMapUI.MapUI
import com.dalralix.models.utils.MarkerPoint
import com.dalralix.models.utils.SpeedPoint
import com.selbevo.uitheme.R

// Banner image or route map, with a back arrow and edit and delete actions on top.
@Composable
fun WorkoutBackground(
    modifier: Modifier,
    paddingTop:Dp,
    image: (@Composable (Modifier, ContentScale) -> Unit)?,
    icon: (@Composable (Modifier, ContentScale) -> Unit)?,
    speedPoints:List<SpeedPoint>,
    splitMarkerPoints: List<MarkerPoint>,
    onClickMap:() -> Unit,
    onBackArrowClicked:() -> Unit,
    distanceUnitsIsKm:Boolean,
    onClickEdit:() -> Unit,
    onClickDelete:() -> Unit,
    editModeIsEnabled:Boolean,
    onClickUploadToHealthConnect:() -> Unit
) {
    // A Box draws its children in declaration order, so the top row, declared last, sits above the
    // image or map and stays tappable.
    Box(modifier = modifier) {
        // An empty speed point list means there is no route to draw, so the banner is shown
        // instead, and a null image leaves this layer empty.
        if (speedPoints.isEmpty()) {
            image?.invoke(
                Modifier
                    .fillMaxSize()
                    .testTag("TAG_WORKOUT_BANNER"),
                ContentScale.Crop
            )
        } else {
            // The map receives the same back handler as the arrow in the top row, plus the map
            // click callback for going fullscreen, and its unit label resource follows
            // distanceUnitsIsKm.
            MapUI(
                modifier = Modifier,
                speedPoints = speedPoints,
                splitMarkerPoints = splitMarkerPoints,
                onClickMapToFullscreen = onClickMap,
                distanceUnitTextResource = if (distanceUnitsIsKm) R.string.run_distance_label_km else R.string.run_distance_label_mi,
                showCurrentLocationMarkerState = false,
                onBackArrowClicked = onBackArrowClicked
            )
        }
        // The icon is held at 48dp high and between 48dp and 96dp wide, with the 16dp start
        // padding counted inside that width.
        icon?.invoke(
            Modifier
                .widthIn(min = 48.dp, max = 96.dp)
                .height(48.dp)
                .align(Alignment.BottomStart)
                .padding(start = 16.dp),
            ContentScale.Fit
        )
        // The top padding adds 4dp to the caller's inset, so a paddingTop of 24dp places the row
        // 28dp below the top.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = paddingTop + 4.dp)
                .align(
                    Alignment.TopStart
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Clipping to a circle before clickable keeps the press ripple round, and the inner
            // 8dp padding enlarges the touch area around the glyph.
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onBackArrowClicked)
                    .padding(8.dp),
                tint = Color.White
            )
            // The weighted spacer takes all leftover width, which pushes the action buttons to the
            // end edge.
            Spacer(Modifier.weight(1f))
            Row(
                Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Edit is hidden while edit mode is already on, and delete is shown in both
                // states.
                if (!editModeIsEnabled) {
                    // Padding before background leaves an 8dp gap outside the translucent box,
                    // while padding after clickable grows both the box and its touch target around
                    // the glyph.
                    Icon(
                        imageVector = Icons.Default.Edit,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .background(
                                Color.ZrxBlack.copy(alpha = 0.5f),
                                RoundedCornerShape(4.dp)
                            )
                            .clickable(onClick = onClickEdit)
                            .padding(8.dp)
                    )
                }
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .background(
                            Color.ZrxBlack.copy(alpha = 0.5f),
                            RoundedCornerShape(4.dp)
                        )
                        .clickable(onClick = onClickDelete)
                        .padding(8.dp)
                )
            }
        }
    }
}

/**
 * Returns null for a null string, which leaves the banner slot empty.
 */
@Composable
private fun getBackgroundImage(
    imageUri: String?,
    sportsType: SportsType,
    userOrientationIsLandscape: Boolean
): (@Composable (Modifier, ContentScale) -> Unit)? {
    with(imageUri) {
        return when {
            this == null -> null
            // The prefix checks run on the trimmed string and in this order, so any string
            // matching none of the first three that is also not https drops to the sport icon
            // branch.
            this.trim().startsWith("android.resource://") -> {
                { _, contentScale ->
                    RemoteImageFactory.FromAssets(this, false, contentDescription = null, Modifier, contentScale)
                }
            }

            // Gallery content is loaded through the parsed Uri, using the caller's content scale.
            this.trim().startsWith("content://") -> {
                //content uri (gallery)
                Uri.parse(this)?.let { uri: Uri ->
                    { _, contentScale ->
                        RemoteImageFactory.FromUri(
                            uri,
                            contentDescription = null,
                            Modifier,
                            contentScale
                        )
                    }
                }
            }

            // A string reaching this branch is neither a resource, content nor https address, for
            // example a bare file name, so the image comes from the sport type's icon for the
            // current orientation rather than from the string.
            !this.trim().startsWith("https://") -> {
                // asset or uri
                val iconId = sportsType.iconNameToResId(userOrientationIsLandscape)
                // The bitmap is loaded while this function composes, because LocalContext is read
                // here rather than inside the returned lambda, and that lambda ignores both its
                // modifier and its content scale.
                val bitmapAsset: ImageBitmap =
                    ImageBitmap.imageResource(LocalContext.current.resources, iconId)
                { _, _ -> RemoteImageFactory.FromBitmap(bitmapAsset, null, Modifier) }
            }

            else -> {
                { _, contentScale ->
                    val contexts = LocalContext.current
                    //cover
                    val webPPainter =
                        rememberWebpPainter(
                            primarySource = this,
                            fallbackSource = assetToURI(contexts, this),
                            withCrossfade = true
                        )
                    // The painter tries the https address first, falls back to a source built from
                    // the same string by assetToURI, and crossfades when the image arrives.
                    RemoteImageFactory.FromResource(
                        webPPainter,
                        contentDescription = null,
                        Modifier,
                        contentScale
                    )
                }
            }
        }
    }
}
