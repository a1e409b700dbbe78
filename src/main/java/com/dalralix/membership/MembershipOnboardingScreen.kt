/*
 * Shows the membership onboarding screen for one brand by joining a MembershipOnboardingViewModel
 * to the themed MembershipOnboardingView. The model comes from Koin with the brand as its
 * parameter, and its state flow is collected into Compose state that drives every part of the
 * view. Each user event goes back into model.store as a MembershipOnboardingAction. One-shot
 * fields in the state (a destination, an unlock item, a product) call the host's callbacks and are
 * then acknowledged with a matching action. The title is picked from the selected brand and
 * subscription level.
 */
package com.dalralix.membership

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.models.Brand
import com.dalralix.models.ZrxMainDestination
import com.dalralix.subscriptions.billing.Product
import com.dalralix.uitheme.BackButton
import com.dalralix.uitheme.MembershipOnboardingView
import com.dalralix.uitheme.ZrxTheme
import com.selbevo.uitheme.R
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Keeps no state of its own. Data comes in only through the model's state, and results go out only
 * through the four host callbacks.
 */
@Composable
fun MembershipOnboardingScreen(modifier: Modifier,
                               onNavigate: (destination: ZrxMainDestination, routeToPopUpTo: String?) -> Unit,
                               onBackButtonPress: () -> Unit,
                               onItemTapped: (id: String) -> Unit,
                               onStartBillingFlow: (Product) -> Unit,
                               brand: Brand
                               ) {

    // The brand is used only when Koin creates the model. A model that already exists in the
    // current ViewModelStoreOwner is reused, so a new brand does not reach it.
    val model: MembershipOnboardingViewModel = koinViewModel {
        parametersOf(brand)
    }

    // Collection runs only while the lifecycle is at least STARTED, and each new state value
    // recomposes the screen.
    val state by model.state.collectAsStateWithLifecycle()

    // These one-shot fields are acted on during composition (the navigation in an effect keyed on
    // its destination), and each callback is followed by an action that clears its field. Without
    // that action the same item or billing launch would run again on every recomposition.
    LaunchedEffect(state.destinationToNavigateTo) {
        // The pop-up route is read when the effect runs and is not part of the key. A null route
        // is passed to onNavigate as it is.
        state.destinationToNavigateTo?.let {
            onNavigate(it, state.destinationRouteToPopUpTo)
            model.store.send(MembershipOnboardingAction.Navigated)
        }
    }

    state.membershipUnlockItemToOpen?.let {
        onItemTapped(it)
        model.store.send(MembershipOnboardingAction.MembershipUnlockItemOpened)
    }

    // Unlike navigation, the item and billing callbacks run directly in composition, so they fire
    // as soon as the state holds a value.
    state.productToStartPurchaseFlowFor?.let {
        onStartBillingFlow(it)
        model.store.send(MembershipOnboardingAction.BillingFlowLaunched)
    }

    // Only the MARVEL and NONE pair gets its own title. For example, MARVEL with PRO falls to else
    // and shows memberships_view_title.
    val membershipCarouselTitle = stringResource(when{
        // For example, MARVEL with NONE shows unlock_marvel_move.
        state.selectedBrand == Brand.MARVEL && state.subscriptionLevel == SubscriptionLevel.NONE -> R.string.unlock_marvel_move
        // ABELTOWN with NONE gives the same string as the else branch.
        state.selectedBrand == Brand.ABELTOWN && state.subscriptionLevel == SubscriptionLevel.NONE -> R.string.memberships_view_title
        // Paid ABELTOWN levels get their own titles: PRO shows unlocked_zombies_run and VIP shows
        // membershipCarouselTitle1_vip.
        state.selectedBrand == Brand.ABELTOWN && state.subscriptionLevel == SubscriptionLevel.PRO -> R.string.unlocked_zombies_run
        state.selectedBrand == Brand.ABELTOWN && state.subscriptionLevel == SubscriptionLevel.VIP -> R.string.membershipCarouselTitle1_vip
        else -> R.string.memberships_view_title
    })
    // Back presses go to onBackButtonPress. A plan name other than FREE is passed to enumValueOf,
    // so it must match a SubscriptionLevel constant exactly or the call throws.
    BackButton(onBack = onBackButtonPress) {
        // Most callbacks are remembered on the model alone, so they keep the same identity across
        // recompositions. The FREE plan card stands for the NONE level.
        ZrxTheme.MembershipOnboardingView(
            modifier = modifier,
            title = membershipCarouselTitle,
            subtitle = stringResource(R.string.memberships_view_subtitle),
            imageView = { imageModifier, contentScale ->
                Image(
                    painter = painterResource(R.drawable.membership_header),
                    contentDescription = null,
                    modifier = imageModifier,
                    contentScale = contentScale
                )
            },
            viewState = state.mapToViewState(),
            subscriptionPlanSelected = remember(model) { { name: String ->
                model.store.send(MembershipOnboardingAction.SelectedSubscriptionPlanTapped(if (name == "FREE") SubscriptionLevel.NONE else enumValueOf(name)))
            } },
            priceSelected = remember(model) { { id: String ->
                model.store.send(MembershipOnboardingAction.PricePlanSelected(id))
            } },
            continueTapped = remember(state, model) { {
                // This callback is also keyed on state because it reads selectedSubscriptionPlan.
                // Keyed on the model alone, it would keep the plan from its first composition. A
                // NONE plan, such as the FREE card, sends SkipTapped, and any other plan sends
                // ButtonTapped.
                if (state.selectedSubscriptionPlan == SubscriptionLevel.NONE){
                    model.store.send(MembershipOnboardingAction.SkipTapped)
                }else{
                    model.store.send(MembershipOnboardingAction.ButtonTapped)
                }
            } },
            restorePurchasesTapped = remember(model) { {
                model.store.send(MembershipOnboardingAction.RestorePurchasesTapped)
            } },
            privacyPolicyTapped = remember(model) { {
                model.store.send(MembershipOnboardingAction.PrivacyPolicyTapped)
            } },
            termsOfUseTapped = remember(model) { {
                model.store.send(MembershipOnboardingAction.TermsOfUseTapped)
            } },
            onDialogFirstChoiceSelected = remember(model){ {
                // The dialog's first choice maps to the purchase action and its second choice to
                // the login action.
                model.store.send(MembershipOnboardingAction.DialogPurchaseButtonTapped)
                } },
            onDialogSecondChoiceSelected = remember(model){ {
                model.store.send(MembershipOnboardingAction.DialogLoginButtonTapped)
            } },
            onDialogDismiss = remember(model){ {
                model.store.send(MembershipOnboardingAction.DialogDismissed)
            } },
            onRestoreResultDismiss = remember(model){ {
                model.store.send(MembershipOnboardingAction.RestoreResultDismissed)
            } },
            unlockItemTapped = remember(model){ { id : String ->
                model.store.send(MembershipOnboardingAction.MembershipUnlockItemTapped(id))
            } },
        )
    }
}
