/*
 * Shows the membership screen for one brand by getting a MembershipViewModel from Koin with that
 * brand as its parameter, collecting its state and drawing a header around a MembershipView. Input
 * flows one way: each tap becomes a MembershipAction sent to the view model's store, and the
 * results come back through the collected state. Navigation, opening an unlock item and starting
 * billing arrive as state fields. The screen passes each one to the caller's callback and then
 * sends an acknowledging action.
 */
package com.dalralix.membership

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.models.Brand
import com.dalralix.models.ZrxMainDestination
import com.dalralix.subscriptions.billing.Product
import com.dalralix.uitheme.MembershipView
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.toolbar.CustomHeader
import com.selbevo.uitheme.R
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun MembershipScreen(
    modifier: Modifier,
    onNavigate: (ZrxMainDestination, String?) -> Unit,
    onBackButtonPress: () -> Unit,
    onItemTapped: (String) -> Unit,
    onStartBillingFlow:(Product) -> Unit,
    brand: Brand,
) {
    val viewModel = koinViewModel<MembershipViewModel> { parametersOf(brand) }
    // Reading the state through this delegate recomposes the screen on every new value, and
    // collection runs only while the lifecycle is at least STARTED.
    val membershipState by viewModel.state.collectAsStateWithLifecycle()

    // One-shot events are stored in state. This effect is keyed on the destination, so
    // recompositions do not fire it again; the acknowledging action follows the callback.
    LaunchedEffect(membershipState.destinationToNavigateTo) {
        membershipState.destinationToNavigateTo?.let {
            onNavigate(it, membershipState.destinationRouteToPopUpTo)
            viewModel.store.send(MembershipAction.Navigated)
        }
    }

    // This check runs in the composition body, not in an effect. Every pass that sees a non-null
    // item calls onItemTapped, then sends the acknowledging action in the same pass.
    membershipState.membershipUnlockItemToOpen?.let {
        onItemTapped(it)
        viewModel.store.send(MembershipAction.MembershipUnlockItemOpened)
    }

    // Works the same way as the unlock item above: the product goes to the caller to launch
    // billing, and BillingFlowLaunched is sent right after.
    membershipState.productToStartPurchaseFlowFor?.let {
        onStartBillingFlow(it)
        viewModel.store.send(MembershipAction.BillingFlowLaunched)
    }

    // Only MARVEL gets its own gradient pair. ABELTOWN and every other brand share the same pair.
    val headerColors = when (membershipState.selectedBrand) {
        Brand.ABELTOWN -> listOf(Color(0xFF004FC5), Color(0xFF00263C))
        Brand.MARVEL -> listOf(Color(0xFFC50000), Color(0xFF5F0000))
        else -> listOf(Color(0xFF004FC5), Color(0xFF00263C))
    }

    // The first matching branch wins. Combinations not listed fall through to join_abel, so MARVEL
    // with LEGACY or VIP, or any other brand at any level, shows join_abel.
    val title = stringResource(
        when {
            membershipState.selectedBrand == Brand.MARVEL && membershipState.subscriptionLevel == SubscriptionLevel.NONE -> R.string.unlock_marvel_move
            membershipState.selectedBrand == Brand.MARVEL && membershipState.subscriptionLevel == SubscriptionLevel.PRO -> R.string.unlocked_marvel_move
            membershipState.selectedBrand == Brand.ABELTOWN && membershipState.subscriptionLevel == SubscriptionLevel.NONE -> R.string.join_abel
            membershipState.selectedBrand == Brand.ABELTOWN && membershipState.subscriptionLevel == SubscriptionLevel.LEGACY -> R.string.membershipCarouselTitle1_legacy
            membershipState.selectedBrand == Brand.ABELTOWN && membershipState.subscriptionLevel == SubscriptionLevel.VIP -> R.string.membershipCarouselTitle1_vip
            membershipState.selectedBrand == Brand.ABELTOWN && membershipState.subscriptionLevel == SubscriptionLevel.PRO -> R.string.unlocked_zombies_run
            else -> R.string.join_abel
        }
    )
    // When the onboarding flag is false, CustomHeader gets a null actionText instead of a skip
    // label.
    val skipButtonText = if(membershipState.showOnboardingSpecificSkipButton)
        stringResource(id = R.string.global_skip)
    else null

    // The screen's modifier goes to MembershipView, not to the header. Each callback is wrapped in
    // remember keyed on the view model, so the same lambda instance is passed on every
    // recomposition until the view model changes.
    CustomHeader(
        colorList = headerColors,
        title = title,
        actionText = skipButtonText,
        actionTapped = { viewModel.store.send(MembershipAction.SkipTapped) },
        onBackButtonPress = onBackButtonPress,
        content = { lazyListModifier ->

            ZrxTheme.MembershipView(
                modifier = modifier,
                lazyListModifier = lazyListModifier,
                lazyListPadding = PaddingValues(horizontal = 0.dp),
                viewState = membershipState.mapToViewState(),
                priceSelected = remember (viewModel) {{viewModel.store.send(MembershipAction.PricePlanSelected(it))}},
                continueTapped = remember (viewModel) {{viewModel.store.send(MembershipAction.ButtonTapped)}},
                privacyPolicyTapped = remember (viewModel) {{viewModel.store.send(MembershipAction.PrivacyPolicyTapped)}},
                restorePurchasesTapped = remember (viewModel) {{viewModel.store.send(MembershipAction.RestorePurchasesTapped)}},
                onDialogFirstChoiceSelected = remember (viewModel) {{viewModel.store.send(MembershipAction.DialogPurchaseButtonTapped)}},
                onDialogSecondChoiceSelected = remember (viewModel) {{viewModel.store.send(MembershipAction.DialogLoginButtonTapped)}},
                onDialogDismiss = remember (viewModel) {{viewModel.store.send(MembershipAction.DialogDismissed)}},
                onRestoreResultDismiss = remember (viewModel) {{viewModel.store.send(MembershipAction.RestoreResultDismissed)}},
                termsOfUseTapped = remember (viewModel) {{viewModel.store.send(MembershipAction.TermsOfUseTapped)}},
                unlockItemTapped = remember (viewModel) {{viewModel.store.send(MembershipAction.MembershipUnlockItemTapped(it))}},
            )
        }
    )
}
