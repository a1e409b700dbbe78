/*
 * Holds fixed composable lambdas that build a sample share-workout screen from hard-coded data.
 * shareWorkoutPreview wraps shareWorkoutContent in a Scaffold, which hands its inner padding to
 * that lambda. The padding then becomes the modifier for ZrxTheme.ShareWorkoutView, along with the
 * image lambdas declared above it. The image lambdas take their modifier, content scale and, for
 * the icons, alignment from whatever ShareWorkoutView passes in, so their size and placement are
 * set by the caller. gpsData and heartData are empty lists.
 */
package com.dalralix.uitheme

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.dalralix.models.utils.MarkerPoint
import com.dalralix.models.utils.SpeedPoint
import com.selbevo.uitheme.R

/**
 * As vals of an object, the lambdas are created once, so every composition gets the same
 * instances.
 */
internal object `ComposableSingletons$ShareWorkoutViewKt` {
    /**
     * fillMaxWidth is chained after the caller's modifier, so the banner spans the available width
     * whatever modifier is passed.
     */
    val heroBannerImage: @Composable (Modifier, ContentScale) -> Unit = { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(R.drawable.herobanner_1),
            contentDescription = null,
            modifier = modifier.fillMaxWidth(),
            contentScale = contentScale,
        )
    }
    /**
     * Emits two Image nodes from one drawable, both with the caller's modifier, alignment and
     * scale.
     */
    val thorHammerIcons: @Composable (Modifier, ContentScale, Alignment) -> Unit = { modifier: Modifier, contentScale: ContentScale, alignment: Alignment ->
        Image(
            painter = painterResource(R.drawable.icon_thor_hammer),
            contentDescription = null,
            modifier = modifier,
            alignment = alignment,
            contentScale = contentScale,
        )

        Image(
            painter = painterResource(R.drawable.icon_thor_hammer),
            contentDescription = null,
            modifier = modifier,
            alignment = alignment,
            contentScale = contentScale,
        )
    }
    val marvelLogoImage: @Composable (Modifier, ContentScale) -> Unit = { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(R.drawable.brand_selection_marvel_logo),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale,
        )
    }
    /**
     * Each statistic pairs a value with its label, for example "10.32" with "KM", in the order
     * they are displayed.
     */
    val shareWorkoutContent: @Composable (PaddingValues) -> Unit =
        { padding: PaddingValues ->
            ZrxTheme.ShareWorkoutView(
                modifier = Modifier.padding(paddingValues = padding),
                heroBanner = heroBannerImage,
                iconsToShow = listOf(thorHammerIcons),
                logoContent = marvelLogoImage,
                statistics = listOf(
                    Pair("10.32", "KM"),
                    Pair("03:32", "TIME"),
                    Pair("2'39", "PACE"),
                ),
                journeyText = "Warrior Training and some more text",
                missionText = "Asgard 5K Training and some more text",
                shareDescription = "Rescued a lost child in zombie-infested wilderness. Found an important ally. #zombiesrun #zrx",
                overlay = true,
                gpsData = emptyList<SpeedPoint>(),
                heartData = emptyList<MarkerPoint>(),
                onShare = remember {
                    {
                        // remember keeps one callback instance across recompositions; the Uri and
                        // String it receives are ignored.
                        _: Uri, _: String ->
                    }
                },
            )
        }
    val shareWorkoutPreview: @Composable () -> Unit = {
        Scaffold(content = shareWorkoutContent)
    }
}
