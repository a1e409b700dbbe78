/*
 * Holds the lambdas that build the card screens and the story banners. Each screen lambda hosts a
 * Scaffold whose body receives the inner padding and passes it, as a padding modifier, to a
 * ZrxTheme composable fed with mock data. The banner lambdas differ only in the drawable they
 * paint.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight
import com.selbevo.uitheme.R

/* Holder for the composable lambda singletons of the card screens and banners. */
internal object ComposableSingletonsCards {

    /**
     * The bar heights are read during composition and passed after the named title and data;
     * Kotlin allows this only when the named arguments sit in their own positions, so the heights
     * fill the fourth and fifth parameters.
     */
    val cardImagesContent: @Composable (PaddingValues) -> Unit = { padding ->
        val statusBarHeight = deviceStatusBarHeight()
        val bottomNavigationHeight = deviceBottomNavigationHeight()
        ZrxTheme.CardImagesScreen(
            Modifier.padding(padding),
            title = "Pick Your First Marvel Adventure",
            data = getMockCardImageItems(),
            statusBarHeight,
            bottomNavigationHeight
        )
    }
    val cardImagesScreen: @Composable () -> Unit = {
        Scaffold(content = cardImagesContent)
    }

    /**
     * A null contentDescription marks the banner as decorative to accessibility services, and the
     * caller decides size and scaling through the modifier and ContentScale.
     */
    val xmenBanner: @Composable (Modifier, ContentScale) -> Unit = { mod, contentScale ->
        Image(
            painter = painterResource(id = R.drawable.xmen_story_banner),
            contentDescription = null,
            modifier = mod,
            contentScale = contentScale
        )
    }

    val thorBanner: @Composable (Modifier, ContentScale) -> Unit = { mod, contentScale ->
        Image(
            painter = painterResource(id = R.drawable.thor_story_banner),
            contentDescription = null,
            modifier = mod,
            contentScale = contentScale
        )
    }

    val hulkBanner: @Composable (Modifier, ContentScale) -> Unit = { mod, contentScale ->
        Image(
            painter = painterResource(id = R.drawable.hulk_story_banner),
            contentDescription = null,
            modifier = mod,
            contentScale = contentScale
        )
    }

    /**
     * This follows the same Scaffold-padding pattern as the card images screen but passes no
     * system bar heights.
     */
    val purchasesContent: @Composable (PaddingValues) -> Unit = { padding ->
        ZrxTheme.CardPurchases(Modifier.padding(padding), getMockCardPurchaseItems())
    }

    val purchasesScreen: @Composable () -> Unit = {
        Scaffold(content = purchasesContent)
    }
}
