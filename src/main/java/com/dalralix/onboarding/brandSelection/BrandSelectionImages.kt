/*
 * Six composable lambdas each draw one drawable from the theme module's resources as an image with
 * no content description. Callers choose the modifier and scaling. Each lambda is invoked inside a
 * composition with the Modifier first and the ContentScale second. Nothing here keeps state or
 * depends on call order.
 */
package com.dalralix.onboarding.brandSelection

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.selbevo.uitheme.R

/**
 * As an object, each lambda is created once and the same instance goes to every caller.
 */
internal object BrandSelectionImages {
    /**
     * The null argument is the content description, so accessibility services treat these images
     * as decorative.
     */
    internal val zrBanner: @Composable (Modifier, ContentScale) -> Unit = { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painterResource(R.drawable.brand_selection_zr_banner),
            null,
            modifier,
            contentScale = contentScale
        )
    }
    internal val zrLogo: @Composable (Modifier, ContentScale) -> Unit = { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painterResource(R.drawable.brand_selection_zr_logo),
            null,
            modifier,
            contentScale = contentScale
        )
    }
    internal val marvelBanner: @Composable (Modifier, ContentScale) -> Unit = { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painterResource(R.drawable.brand_selection_marvel_banner),
            null,
            modifier,
            contentScale = contentScale
        )
    }
    internal val marvelLogo: @Composable (Modifier, ContentScale) -> Unit = { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painterResource(R.drawable.brand_selection_marvel_logo),
            null,
            modifier,
            contentScale = contentScale
        )
    }
    internal val naBanner: @Composable (Modifier, ContentScale) -> Unit = { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painterResource(R.drawable.brand_selection_na_banner),
            null,
            modifier,
            contentScale = contentScale
        )
    }
    internal val naLogo: @Composable (Modifier, ContentScale) -> Unit = { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painterResource(R.drawable.brand_selection_na_logo),
            null,
            modifier,
            contentScale = contentScale
        )
    }
}
