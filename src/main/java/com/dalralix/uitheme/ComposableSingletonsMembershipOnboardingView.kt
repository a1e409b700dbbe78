/*
 * Keeps composable lambdas as stored values for the membership onboarding screen. The preview
 * builds its view state from mock plans, unlock items and prices, then renders the screen with it.
 * It passes the banner lambda in as the cover image, so the screen decides that image's modifier
 * and scaling. A separate spacer lambda gives lazy lists a fixed gap.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.selbevo.uitheme.R

/**
 * Top-level singleton that stores the captured composable lambdas for the preview and list content.
 */
object `ComposableSingletons$MembershipOnboardingViewKt` {

    /**
     * The caller chooses the modifier and content scale, and the image is given no content
     * description.
     */
    internal val bannerImage: @Composable (Modifier, ContentScale) -> Unit = { modifier, contentScale ->
        Image(
            painter = painterResource(R.drawable.banner_art),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }

    /**
     * Every callback is an empty lambda, so taps in the preview do nothing, and all of the shown
     * data comes from the mock lists.
     */
    internal val membershipOnboardingPreview: @Composable () -> Unit = {
        val state = MembershipOnboardingViewState(
            plans = membershipOnboardingPlansMock,
            unlockItems = membershipOnboardingUnlockItemsMock,
            prices = membershipOnboardingPricesMock
        )
        ZrxTheme.MembershipOnboardingView(
            title = "Unlock Zombies, Run!",
            subtitle = "Choose your membership plan and start your adventure",
            coverImage = bannerImage,
            state = state,
            onPlanSelected = {},
            onPriceSelected = {},
            onContinueClick = {},
            onRestoreClick = {},
            onCloseClick = {},
            onTermsClick = {},
            onPrivacyClick = {},
            onManageClick = {},
            onRedeemClick = {},
            onSignInClick = {},
            onLinkClick = {}
        )
    }

    /**
     * Adds a 24 dp vertical gap when it is used as a lazy list item.
     */
    internal val spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(24.dp))
    }
}
