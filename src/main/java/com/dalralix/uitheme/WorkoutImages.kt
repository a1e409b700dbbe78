/*
 * Holds small image helpers for the workout screens. They are icon lambdas sized by a Dp argument,
 * a sport enum whose art lookup ignores its argument, and a mapper from a web URL to a bundled
 * asset path. rememberWebpPainter and RemoteImageFactory wrap Coil's AsyncImage and
 * rememberAsyncImagePainter for images that must be loaded. They use Compose's Image for bitmaps
 * and painters already in hand.
 */
package com.dalralix.uitheme

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FitnessCenter
import androidx.compose.material.icons.filled.Leaderboard
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.selbevo.uitheme.R

// The icons and image loaders that WorkoutView.kt's sections and getBackgroundImage call.
val trainingIcon: @Composable (Dp) -> Unit = { Icon(Icons.Default.FitnessCenter, null, Modifier.size(it)) }
/**
 * The one argument is the icon's size. The content description is null, so accessibility services
 * treat the icon as decorative.
 */
val leaderboardIcon: @Composable (Dp) -> Unit = { Icon(Icons.Default.Leaderboard, null, Modifier.size(it)) }

enum class SportsType {
    RUNNING;

    // No sport art ships yet: every sport shows the plain placeholder.
    fun iconNameToResId(landscape: Boolean): Int = R.drawable.not_image
}

/** A web image's copy bundled in the app's assets, by its file name. */
fun assetToURI(context: Context, url: String): String = "file:///android_asset/" + Uri.parse(url).lastPathSegment

/**
 * Loads primarySource, with a crossfade only when withCrossfade is true. If that request fails,
 * the returned painter draws the one remembered for fallbackSource.
 */
@Composable
fun rememberWebpPainter(primarySource: String, fallbackSource: String, withCrossfade: Boolean): Painter =
    rememberAsyncImagePainter(
        ImageRequest.Builder(LocalContext.current).data(primarySource).crossfade(withCrossfade).build(),
        error = rememberAsyncImagePainter(fallbackSource),
    )

object RemoteImageFactory {
    @Composable
    fun FromAssets(uri: String, crossfade: Boolean, contentDescription: String?, modifier: Modifier, contentScale: ContentScale) =
        AsyncImage(ImageRequest.Builder(LocalContext.current).data(uri).crossfade(crossfade).build(), contentDescription, modifier, contentScale = contentScale)

    // Passes the Uri straight to AsyncImage as its model, with no crossfade option, unlike
    // FromAssets.
    @Composable
    fun FromUri(uri: Uri, contentDescription: String?, modifier: Modifier, contentScale: ContentScale) =
        AsyncImage(uri, contentDescription, modifier, contentScale = contentScale)

    // Draws the bitmap with Image's default content scale, since this method takes no
    // contentScale.
    @Composable
    fun FromBitmap(bitmap: ImageBitmap, contentDescription: String?, modifier: Modifier) = Image(bitmap, contentDescription, modifier)

    @Composable
    fun FromResource(painter: Painter, contentDescription: String?, modifier: Modifier, contentScale: ContentScale) =
        Image(painter, contentDescription, modifier, contentScale = contentScale)
}
