package com.dalralix.onboarding.brandSelection

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.models.Brand
import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.BrandHero
import com.dalralix.uitheme.BrandHeroDataItem
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight
import org.koin.androidx.compose.koinViewModel

/**
 * Each brand's onBrandClick is swapped for one that sends BrandSelected to the store.
 */
@Composable
fun BrandSelectionScreen(
    modifier: Modifier = Modifier,
    model: BrandSelectionViewModel = koinViewModel(),
    onNavigate: (dest: ZrxMainDestination, routeToPopUp: String?, isRouteInclusive: Boolean) -> Unit
) {

    val state by model.state.collectAsStateWithLifecycle()
    // A pending destination is consumed once and reported back to the store.
    state.destinationToNavigateTo?.let {
        // Pop-up is always inclusive from this screen, so the popped route is removed as well.
        onNavigate.invoke(it, state.destinationRouteToPopUpTo, true)
        model.store.send(BrandSelectionAction.Navigated)
    }

    // Brand.valueOf throws IllegalArgumentException for a name with no matching Brand constant.
    // Every item name comes from Brand.X.name, so the round-trip always resolves.
    BrandHero(
        theme = ZrxTheme,
        modifier = modifier,
        brandSelection = brandData.map { brandHeroDataItem ->
            brandHeroDataItem.copy(onBrandClick = {
                model.store.send(BrandSelectionAction.BrandSelected(Brand.valueOf(it)))
            })
        },
        showClaimFlowButton = state.showSignInButton,
        onSkipButtonTap = {
            model.store.send(BrandSelectionAction.SkipButtonTapped)
        },
        onLoginTap = {
            model.store.send(BrandSelectionAction.SignInButtonTapped)
        },
        appTopBarHeight = deviceStatusBarHeight(),
        appBottomBarHeight = deviceBottomNavigationHeight()
    )
}

/**
 * These empty onBrandClick lambdas are placeholders. BrandSelectionScreen replaces each one
 * through copy before rendering, so they never run.
 */
private val brandData = listOf<BrandHeroDataItem>(
    BrandHeroDataItem(
        name = Brand.ABELTOWN.name,
        digitalBrandBackgroundColor = { Modifier.background(color = ZrxTheme.colors.abeltown) },
        physicalBrandBackgroundColor = { Modifier.background(color = ZrxTheme.colors.abeltownPhysical) },
        brandDescription = com.selbevo.uitheme.R.string.brand_selection_zr_description,
        onBrandClick = {

        }),
    BrandHeroDataItem(
        name = Brand.MARVEL.name,
        digitalBrandBackgroundColor = { Modifier.background(color = ZrxTheme.colors.marvel) },
        physicalBrandBackgroundColor = { Modifier.background(color = ZrxTheme.colors.marvelPhysical) },
        brandDescription = com.selbevo.uitheme.R.string.brand_selection_marvel_description,
        onBrandClick = {

        }),
    BrandHeroDataItem(
        name = Brand.NEW_ADVENTURES.name,
        digitalBrandBackgroundColor = { Modifier.background(color = ZrxTheme.colors.na) },
        physicalBrandBackgroundColor = { Modifier.background(color = ZrxTheme.colors.naPhysical) },
        brandDescription = com.selbevo.uitheme.R.string.brand_selection_na_description,
        onBrandClick = {

        })
)
