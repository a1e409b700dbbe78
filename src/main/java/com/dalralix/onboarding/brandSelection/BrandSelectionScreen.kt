/*
 * Shows the brand-picker hero screen and routes its taps to a brand selection store as actions.
 * State from the view model drives whether the sign-in button appears and where to navigate. Each
 * entry in the fixed brand list gets its placeholder onClick replaced so that it sends
 * BrandSelected. When state holds a destination, the screen calls onNavigate once and then sends
 * Navigated.
 */
package com.dalralix.onboarding.brandSelection

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.models.Brand
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.BrandHero
import com.dalralix.uitheme.BrandHeroDataItem
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight
import com.selbevo.uitheme.R
import org.koin.androidx.compose.koinViewModel

@Composable
fun BrandSelectionScreen(
    modifier: Modifier = Modifier,
    model: BrandSelectionViewModel = koinViewModel(),
    onNavigate: (dest: ZrxMainDestination, routeToPopUp: String?, isRouteInclusive: Boolean) -> Unit
) {

    // Collection pauses while the lifecycle is below STARTED, so navigation is not triggered in
    // the background.
    val state by model.state.collectAsStateWithLifecycle()
    // A pending destination is consumed once and reported back to the store.
    LaunchedEffect(state.destinationToNavigateTo) {
        // The effect is keyed on the destination, so it runs again only when that value changes.
        // If the same destination stays in state, onNavigate is not called a second time.
        state.destinationToNavigateTo?.let {
            // isRouteInclusive is always true here, so the pop-up route itself is removed as well.
            // A null destinationRouteToPopUpTo is passed through unchanged.
            onNavigate.invoke(it, state.destinationRouteToPopUpTo, true)
            model.store.send(BrandSelectionAction.Navigated)
        }
    }

    // The brand list is rebuilt with fresh lambdas on every recomposition.
    ZrxTheme.BrandHero(
        modifier = modifier,
        brandHeroDataItems = brandData.map { brandHeroDataItem ->
            brandHeroDataItem.copy(onClick = {
                model.store.send(BrandSelectionAction.BrandSelected(Brand.valueOf(it)))
            })
        },
        showSignInButton = state.showSignInButton,
        skipButtonClicked = {
            model.store.send(BrandSelectionAction.SkipButtonTapped)
        },
        signInButtonClicked = {
            model.store.send(BrandSelectionAction.SignInButtonTapped)
        },
        topPadding = deviceStatusBarHeight(),
        bottomPadding = deviceBottomNavigationHeight()
    )
}

/**
 * These empty onClick lambdas are placeholders. BrandSelectionScreen replaces each one
 * through copy before rendering, so they never run.
 */
private val brandData = listOf<BrandHeroDataItem>(
    BrandHeroDataItem(
        brandName = Brand.ABELTOWN.name,
        banner = brandImage(R.drawable.at_brandingsplash_athletictolivebig_banner),
        logo = brandImage(R.drawable.at_brandingsplash_athletictolivebig_600x400),
        description = R.string.brand_selection_zr_description,
        onClick = {}),
    BrandHeroDataItem(
        brandName = Brand.MARVEL.name,
        banner = brandImage(R.drawable.marvel_brandingsplash_marvelrun_thorbg),
        logo = brandImage(R.drawable.marvel_brandingsplash_marvelrun_735x275),
        description = R.string.brand_selection_marvel_description,
        onClick = {}),
    BrandHeroDataItem(
        brandName = Brand.NEW_ADVENTURES.name,
        banner = brandImage(R.drawable.na_brandingsplash_newadventurespartnership_badging_white),
        logo = brandImage(R.drawable.na_brandingsplash_newadventurespartnership_900x600),
        description = R.string.brand_selection_na_description,
        onClick = {})
)

/**
 * Returns a composable lambda, so the drawable is resolved at composition time. The null
 * contentDescription marks the image as decorative for accessibility.
 */
private fun brandImage(id: Int): @Composable (Modifier, ContentScale) -> Unit = { modifier, contentScale ->
    Image(painter = painterResource(id), contentDescription = null, modifier = modifier, contentScale = contentScale)
}
