/*
 * Keeps composable lambdas as shared instances for brand selection visuals and a BrandHero
 * preview. Six lambdas each draw one brand's banner or logo drawable, passing the caller's
 * modifier and content scale straight to Image. scaffoldLambda runs a Scaffold whose content is
 * scaffoldPaddingLambda, which applies the scaffold's padding to BrandHero so the hero stays
 * within the scaffold's insets.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight
import com.selbevo.uitheme.R

/**
 * Each property is created once when the object initializes, so every caller gets the same lambda
 * instance.
 */
internal object ComposableSingletonsBrandHero {

    /**
     * A null contentDescription leaves the image out of accessibility announcements, so it reads
     * as decoration; size and cropping come entirely from the arguments.
     */
    internal val zrBannerLambda = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painterResource(R.drawable.brand_selection_zr_banner),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale,
        )
    }
    /**
     * All six banner and logo lambdas share one signature, so a caller can swap one for another
     * without changing the call.
     */
    internal val zrLogoLambda = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painterResource(R.drawable.brand_selection_zr_logo),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale,
        )
    }
    internal val marvelBannerLambda = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painterResource(R.drawable.brand_selection_marvel_banner),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale,
        )
    }
    internal val marvelLogoLambda = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painterResource(R.drawable.brand_selection_marvel_logo),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale,
        )
    }
    internal val naBannerLambda = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painterResource(R.drawable.brand_selection_na_banner),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale,
        )
    }
    internal val naLogoLambda = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painterResource(R.drawable.brand_selection_na_logo),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale,
        )
    }

    /**
     * The body reads scaffoldPaddingLambda only when the composable runs, by which time the object
     * has already initialized that later property.
     */
    internal val scaffoldLambda: @Composable () -> Unit = {
        Scaffold(
            content = scaffoldPaddingLambda,
        )
    }

    // Brand hero in edit mode with mock data and no-op callbacks
    internal val scaffoldPaddingLambda: @Composable (PaddingValues) -> Unit = { scaffoldPadding ->
        BrandHero(
            theme = ZrxTheme,
            modifier = Modifier.padding(scaffoldPadding),
            brandHeroModel = getBrandHeroDataMock(),
            isEditMode = true,
            onBrandHeroAction = {},
            onSelectedTab = {},
            statusBarHeightPx = deviceStatusBarHeight(),
            bottomNavigationHeightPx = deviceBottomNavigationHeight(),
        )
    }
}
