/*
 * Drives the membership onboarding screen as a reducer: each action either copies the state
 * through a private extension function or returns an effect whose results come back in as further
 * actions. On appear, the brand is stored and three sources are merged into subscription-level,
 * discount and free-trial actions. Each subscription-level update starts a cancellable products
 * flow that also re-selects the plan, and the plan decides which products are visible and
 * preselected. Navigation, purchase and unlock requests are written into state fields and cleared
 * again by the acknowledging actions Navigated, BillingFlowLaunched and
 * MembershipUnlockItemOpened. Restoring purchases checks the login status first and ends in a
 * result that, once dismissed, sends the user home.
 */
package com.dalralix.membership

import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.playerdata.interactors.MembershipInteractor
import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.cancelEffect
import com.dalralix.kmmposable.cancellable
import com.dalralix.kmmposable.mutateWithEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.Endpoints
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.AnalyticsEvents
import com.dalralix.models.analytics.logAnalyticsEvent
import com.dalralix.models.analytics.logScreenView
import com.dalralix.models.utils.buildAuthenticationURL
import com.dalralix.subscriptions.MembershipManager
import com.dalralix.subscriptions.billing.ProductCodeProvider
import com.dalralix.uitheme.RestoreResult

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.reactive.asFlow

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * As a KoinComponent it resolves some collaborators from the global container with get() and
 * others from the "membershipScopeId" scope, so that scope must exist before the actions that use
 * it arrive.
 */
class MembershipOnboardingReducer : BaseReducer<MembershipOnboardingState, MembershipOnboardingAction>(),
    AnalyticsContract, KoinComponent {

    /**
     * Every branch must yield an Effect; branches that only change state use mutateWithoutEffects,
     * and the others hand back an action or flow to be fed into this reducer again.
     */
    override fun reduceTraced(
        state: Mutable<MembershipOnboardingState>,
        action: MembershipOnboardingAction
    ): Effect<MembershipOnboardingAction> = when (action) {
        is MembershipOnboardingAction.NavigateToDestination -> {
            // The destination and pop-up route stay in state until Navigated clears both, so the
            // view can read them as a one-time navigation request.
            state.mutateWithoutEffects { navigatedState(action) }
        }

        MembershipOnboardingAction.Navigated -> {
            state.mutateWithoutEffects { clearNavigationState() }
        }
        is MembershipOnboardingAction.OnAppear -> {
            // onAppearEffect reads selectedBrand back from state, so it relies on onAppearState
            // having stored action.brand first.
            state.mutateWithEffect({ onAppearState(action) }) { onAppearEffect(state) }
        }
        is MembershipOnboardingAction.DiscountAvailabilityChanged -> {
            state.mutateWithoutEffects { discountAvailabilityState(action) }
        }
        is MembershipOnboardingAction.RemainingFreeTrialDays -> {
            state.mutateWithoutEffects { freeTrialDaysState(action) }
        }
        is MembershipOnboardingAction.SelectedSubscriptionPlanTapped -> {
            // Switching plans refilters products and resets the preselected product to the first
            // visible one.
            state.mutateWithoutEffects { selectedPlanState(action) }
        }
        is MembershipOnboardingAction.SubscriptionLevelLoaded -> {
            // Each subscription-level update starts the products observation under the id
            // "cancellableOnboardingEffect". OnViewGone cancels it by that same id, so the two
            // strings must stay equal. The flow reads isUnified, selectedSubscriptionPlan and,
            // to filter the products, the brand, level and discount from the state it is built on.
            state.mutateWithEffect({ subscriptionLevelLoadedState(action) }) { cancellableEffect() }
        }
        is MembershipOnboardingAction.ProductsLoaded -> {
            // Stores the full product list as well as the visible subset, so a later plan switch
            // can refilter without another load.
            state.mutateWithoutEffects { productsLoadedState(action) }
        }
        is MembershipOnboardingAction.PricePlanSelected -> {
            state.mutateWithoutEffects { pricePlanSelectedState(action) }
        }
        MembershipOnboardingAction.ButtonTapped -> {
            // Sets productToStartPurchaseFlowFor; BillingFlowLaunched clears it again so the same
            // purchase is not started twice.
            state.mutateWithoutEffects { purchaseTappedState() }
        }
        MembershipOnboardingAction.BillingFlowLaunched -> {
            state.mutateWithoutEffects { clearPurchaseState() }
        }
        is MembershipOnboardingAction.RestorePurchasesTapped -> {
            logAnalyticsEvent(AnalyticsEvents.Membership.RESTORE_PURCHASES_TAPPED)
            // The delegate is lazy, so the interactor is resolved from the scope only when the
            // effect first reads it.
            val zombieLinkInteractor: ZombieLinkInteractor by getKoin().getScope("membershipScopeId").inject()
            // The login status decides whether to restore right away or to ask for a login first
            asEffect<MembershipOnboardingAction> {
                MembershipOnboardingAction.LoginStatusLoaded(isLoggedIn = zombieLinkInteractor.isLoggedIn())
            }
        }
        is MembershipOnboardingAction.LoginStatusLoaded -> {
            // When logged in, the restore starts at once with isRestoringPurchases set; otherwise
            // only the dialog is shown and nothing else runs.
            state.mutateWithEffect({ loginStatusState(action) }) { loginEffect(action) }
        }

        MembershipOnboardingAction.DialogLoginButtonTapped -> {
            // Clearing showRestorePurchasesDialog closes the dialog before the login page opens.
            state.mutateWithEffect({ loginTappedState() }, MembershipOnboardingAction.NavigateToLogin.asEffect())
        }

        MembershipOnboardingAction.DialogPurchaseButtonTapped -> {
            // Restores from the store without checking login, using the same call as the logged-in
            // path of loginEffect.
            state.mutateWithEffect({ loginRestoreState() }) { restoreEffect() }
        }

        is MembershipOnboardingAction.RestorePurchasesCompleted -> {
            state.mutateWithoutEffects { restoreCompletedState(action) }
        }

        MembershipOnboardingAction.RestoreResultDismissed -> {
            // After the restore result is cleared, the user goes to the home screen and the
            // onboarding graph is popped.
            state.mutateWithEffect(
                { clearRestoreResultState() },
                MembershipOnboardingAction.NavigateToDestination(
                    destinationRoute = ZrxMainDestination.HomeScreen,
                    destinationRouteToPopUpTo = "onboarding_graph"
                ).asEffect()
            )
        }

        MembershipOnboardingAction.DialogDismissed -> {
            // Closes the restore dialog without starting a restore or login.
            state.mutateWithoutEffects { clearDialogState() }
        }

        MembershipOnboardingAction.MembershipUnlockItemOpened -> {
            state.mutateWithoutEffects { clearUnlockState() }
        }

        is MembershipOnboardingAction.MembershipUnlockItemTapped -> {
            // The tapped item's package name is held until MembershipUnlockItemOpened clears it.
            state.mutateWithoutEffects { unlockItemState(action) }
        }
        is MembershipOnboardingAction.TermsOfUseTapped -> navigateToExternalBrowser(message = "https://support.example/hc/en-us/articles/13061257490333")
        is MembershipOnboardingAction.PrivacyPolicyTapped -> navigateToExternalBrowser(message = "https://support.example/hc/en-us/articles/360005935458-Terms-of-Use-and-Privacy-Policy")
        is MembershipOnboardingAction.SkipTapped -> {
            // Skipping logs an event and then reuses the NavigateToNextScreen branch, so skip and
            // subscribe end on the same page.
            logAnalyticsEvent(AnalyticsEvents.Membership.SKIP_TAPPED)
            MembershipOnboardingAction.NavigateToNextScreen.asEffect()
        }
        // Both a new subscription and the next onboarding step lead to the registration page
        MembershipOnboardingAction.UserSubscribedToMembership,
        MembershipOnboardingAction.NavigateToNextScreen -> MembershipOnboardingAction.NavigateToDestination(
            destinationRoute = ZrxMainDestination.WebViewScreen(
                URLEncoder.encode(
                    buildAuthenticationURL(
                        getKoin().get<AppInfo>(),
                        "register",
                        listOf(
                            Endpoints.ONBOARDING_PARAMS
                        )
                    ).toString(),
                    StandardCharsets.UTF_8.toString()
                )
            ),
            destinationRouteToPopUpTo = "onboarding_graph"
        ).asEffect()

        // Built like the registration route but with "login"; the whole URL is percent-encoded as
        // UTF-8 so its slashes and query characters survive as one route value.
        MembershipOnboardingAction.NavigateToLogin -> {
            MembershipOnboardingAction.NavigateToDestination(
                destinationRoute = ZrxMainDestination.WebViewScreen(
                    URLEncoder.encode(
                        buildAuthenticationURL(
                            getKoin().get<AppInfo>(),
                            "login",
                            listOf(
                                Endpoints.ONBOARDING_PARAMS
                            )
                        ).toString(),
                        StandardCharsets.UTF_8.toString()
                    )
                ),
                destinationRouteToPopUpTo = "onboarding_graph"
            ).asEffect()
        }
        MembershipOnboardingAction.OnViewGone -> {
            // Cancels the products effect by the id that cancellableEffect registered.
            cancelEffect("cancellableOnboardingEffect")
        }
        else -> {
            // Any action not matched above leaves state as it is and runs nothing.
            noEffect()
        }
    }

    /**
     * Name reported for this screen through AnalyticsContract.
     */
    override val screenName: String = "MembershipOnboardingView"

    /**
     * Wraps a URL in an ExternalBrowser destination; unlike the other routes here, no pop-up route
     * is passed.
     */
    private fun navigateToExternalBrowser(message: String): Effect<MembershipOnboardingAction> =
        MembershipOnboardingAction.NavigateToDestination(
            destinationRoute = ZrxMainDestination.ExternalBrowser(message)
        ).asEffect()

    private fun MembershipOnboardingState.navigatedState(action: MembershipOnboardingAction.NavigateToDestination): MembershipOnboardingState {
        return this.copy(
            destinationToNavigateTo = action.destinationRoute,
            destinationRouteToPopUpTo = action.destinationRouteToPopUpTo
        )
    }

    private fun MembershipOnboardingState.clearNavigationState(): MembershipOnboardingState {
        return this.copy(
            destinationToNavigateTo = null,
            destinationRouteToPopUpTo = null
        )
    }


    private fun MembershipOnboardingState.onAppearState(action: MembershipOnboardingAction.OnAppear): MembershipOnboardingState {
        return this.copy(
            selectedBrand = action.brand
        )
    }

    /**
     * The screen view is logged when the effect is built, and the brand is read once, so a later
     * brand change does not alter the running flows. The three sources are merged, so each
     * emission becomes its own action. combine waits until purchases and products have both
     * emitted, then recomputes the free-trial days whenever either one changes.
     */
    private fun onAppearEffect(state: Mutable<MembershipOnboardingState>): Effect<MembershipOnboardingAction> {
        logScreenView()
        val brand = state().selectedBrand
        val membershipInteractor = get<MembershipInteractor>()
        val membershipManager = get<MembershipManager>()
        val productCodeProvider = get<ProductCodeProvider>()
        return Effect<MembershipOnboardingAction> {
            merge(
                membershipInteractor.membershipsFlow.map { memberships ->
                    MembershipOnboardingAction.SubscriptionLevelLoaded(
                        subscriptionLevel = memberships.subscriptionLevel(brand),
                        isUnified = memberships.isUnified
                    )
                },
                membershipInteractor.zrDiscountAvailability.map { isAvailable ->
                    MembershipOnboardingAction.DiscountAvailabilityChanged(supportsDiscount = isAvailable)
                },
                combine(
                    membershipManager.rawPurchases.asFlow(),
                    membershipManager.productObservable.asFlow()
                ) { purchases, products ->
                    MembershipOnboardingAction.RemainingFreeTrialDays(
                        freeTrialDays = productCodeProvider.remainingFreeTrialDays(purchases, products)
                    )
                }
            )
        }
    }

    private fun MembershipOnboardingState.discountAvailabilityState(action: MembershipOnboardingAction.DiscountAvailabilityChanged): MembershipOnboardingState {
        return this.copy(
            discountAvailable = action.supportsDiscount,
        )
    }

    private fun MembershipOnboardingState.freeTrialDaysState(action: MembershipOnboardingAction.RemainingFreeTrialDays): MembershipOnboardingState {
        return this.copy(
            remainingFreeTrialDays = action.freeTrialDays
        )
    }

    private fun MembershipOnboardingState.selectedPlanState(action: MembershipOnboardingAction.SelectedSubscriptionPlanTapped): MembershipOnboardingState {
        // VIP keeps only products with isVip set; PRO and LEGACY keep the rest; NONE and any other
        // level show nothing. For products [a (not VIP), b (VIP)], choosing PRO shows [a] and
        // preselects a.
        val products = when (action.selectedSubscriptionPlan) {
            SubscriptionLevel.NONE -> emptyList()
            SubscriptionLevel.PRO, SubscriptionLevel.LEGACY -> this.products.filter {
                it.isVip.not()
            }
            SubscriptionLevel.VIP -> this.products.filter {
                it.isVip
            }
            else -> emptyList()
        }
        // The plan's enum name is logged as the only parameter.
        logAnalyticsEvent(
            AnalyticsEvents.Membership.SELECTED_SUBSCRIPTION_PLAN,
            params = listOf(action.selectedSubscriptionPlan.name)
        )
        // selectedProductId becomes null when the filtered list is empty.
        return this.copy(
            selectedSubscriptionPlan = action.selectedSubscriptionPlan,
            visibleProducts = products,
            selectedProductId = products.getOrNull(0)?.productId
        )
    }

    private fun MembershipOnboardingState.subscriptionLevelLoadedState(action: MembershipOnboardingAction.SubscriptionLevelLoaded): MembershipOnboardingState {
        val selectedSubscriptionPlan  = when(action.subscriptionLevel) {
            // A free user gets Pro preselected as the offer. subscriptionLevel still
            // holds the real level, NONE.
            SubscriptionLevel.NONE -> SubscriptionLevel.PRO
            else -> action.subscriptionLevel
        }
        // isUnified and the real level are kept next to the offered plan.
        return this.copy(
            isUnified = action.isUnified,
            subscriptionLevel = action.subscriptionLevel,
            selectedSubscriptionPlan = selectedSubscriptionPlan,
        )
    }

    /**
     * The receiver is the state snapshot this effect was built from, so ProductsFlow and the
     * re-selected plan see the values from that moment, not later updates.
     */
    private fun MembershipOnboardingState.productsStateFlow(): Flow<MembershipOnboardingAction> {
        val membershipManagerInstance: MembershipManager by getKoin().getScope("membershipScopeId").inject()
        return merge(
            ProductsFlow(membershipManagerInstance.productObservable.asFlow(), this),
            // Re-applies the selected plan so the shown products match it
            flow<MembershipOnboardingAction> {
                emit(MembershipOnboardingAction.SelectedSubscriptionPlanTapped(selectedSubscriptionPlan))
            }
        )
    }

    /**
     * Wraps the flow so that it is only built when the effect runs.
     */
    private fun MembershipOnboardingState.productsStateFlowEffect(): Effect<MembershipOnboardingAction> =
        Effect<MembershipOnboardingAction> { productsStateFlow() }

    /**
     * Tagging with the id lets OnViewGone stop this observation.
     */
    private fun MembershipOnboardingState.cancellableEffect(): Effect<MembershipOnboardingAction> =
        productsStateFlowEffect().cancellable("cancellableOnboardingEffect")

    private fun MembershipOnboardingState.productsLoadedState(action: MembershipOnboardingAction.ProductsLoaded): MembershipOnboardingState {
        // Uses the same plan filter as selectedPlanState but with the plan already in state. An
        // existing selectedProductId is kept; only when it is null is the first visible product
        // chosen. With the plan VIP, no selection and products [a (not VIP), b (VIP)],
        // visibleProducts is [b] and b is selected.
        val forecastedProducts = when (selectedSubscriptionPlan) {
            SubscriptionLevel.PRO, SubscriptionLevel.LEGACY -> action.products.filter {
                !it.isVip
            }
            SubscriptionLevel.VIP -> action.products.filter {
                it.isVip
            }

            else -> {
                emptyList()
            }
        }
        return this.copy(
            products = action.products,
            visibleProducts = forecastedProducts,
            selectedProductId = selectedProductId ?: forecastedProducts.firstOrNull()?.productId
        )
    }

    private fun MembershipOnboardingState.pricePlanSelectedState(action: MembershipOnboardingAction.PricePlanSelected): MembershipOnboardingState {
        // The id is searched in all products, not just the visible ones; an unknown id sets
        // selectedProductId to null.
        logAnalyticsEvent(AnalyticsEvents.Membership.PRICE_PLAN_SELECTED, params = listOf(action.id))
        return this.copy(
            selectedProductId = products.find { it.productId == action.id }?.productId
        )
    }

    private fun MembershipOnboardingState.purchaseTappedState(): MembershipOnboardingState {
        // selectedProductId is logged through toString, so an empty selection is logged as "null".
        logAnalyticsEvent(AnalyticsEvents.Membership.MEMBERSHIP_PURCHASE_TAPPED, params = listOf(selectedProductId.toString()))

        // When no product matches the selected id, productToStartPurchaseFlowFor becomes null and
        // no purchase is requested.
        return this.copy(
            productToStartPurchaseFlowFor = products.find { it.productId == this.selectedProductId }?.product
        )
    }

    private fun MembershipOnboardingState.clearPurchaseState(): MembershipOnboardingState {
        return this.copy(productToStartPurchaseFlowFor = null)
    }

    private fun MembershipOnboardingState.loginStatusState(action: MembershipOnboardingAction.LoginStatusLoaded): MembershipOnboardingState {
        // The two flags are always opposite: a logged-in user restores at once, and anyone else
        // sees the dialog.
        return this.copy(
            showRestorePurchasesDialog = action.isLoggedIn.not(),
            isRestoringPurchases = action.isLoggedIn,
        )
    }

    private fun MembershipOnboardingState.loginEffect(action: MembershipOnboardingAction.LoginStatusLoaded): Effect<MembershipOnboardingAction> {
        // Only the logged-in path starts a restore; the scoped MembershipManager is resolved
        // lazily inside the effect.
        return if (action.isLoggedIn) {
            val membershipManagerInstance: MembershipManager by getKoin().getScope("membershipScopeId").inject()
            asEffect<MembershipOnboardingAction> {
                MembershipOnboardingAction.RestorePurchasesCompleted(success = membershipManagerInstance.restoreSucceeded())
            }
        } else {
            noEffect()
        }
    }

    private fun MembershipOnboardingState.loginTappedState(): MembershipOnboardingState {
        // Only hides the dialog; the login page itself is opened by the NavigateToLogin effect
        // returned with it.
        logAnalyticsEvent(AnalyticsEvents.Membership.LOGIN_TAPPED)
        return this.copy(
            showRestorePurchasesDialog = false
        )
    }

    /**
     * Hides the dialog and marks a restore as running before restoreEffect starts it.
     */
    private fun MembershipOnboardingState.loginRestoreState(): MembershipOnboardingState {
        logAnalyticsEvent(AnalyticsEvents.Membership.RESTORE_FROM_STORE_TAPPED)
        return this.copy(
            showRestorePurchasesDialog = false,
            isRestoringPurchases = true
        )
    }

    /**
     * Reports the outcome of restoreSucceeded as RestorePurchasesCompleted, which ends the running
     * state.
     */
    private fun MembershipOnboardingState.restoreEffect(): Effect<MembershipOnboardingAction> {
        val membershipManagerInstance: MembershipManager by getKoin().getScope("membershipScopeId").inject()
        return asEffect<MembershipOnboardingAction> {
            MembershipOnboardingAction.RestorePurchasesCompleted(success = membershipManagerInstance.restoreSucceeded())
        }
    }

    private fun MembershipOnboardingState.restoreCompletedState(action: MembershipOnboardingAction.RestorePurchasesCompleted): MembershipOnboardingState {
        // The success flag is logged as the text "true" or "false".
        logAnalyticsEvent(
            AnalyticsEvents.Membership.RESTORE_PURCHASES_COMPLETED,
            params = listOf(action.success.toString())
        )
        // Clears the running flag and maps the flag to SUCCESS or FAILURE; the result stays until
        // RestoreResultDismissed clears it.
        return this.copy(
            isRestoringPurchases = false,
            restorePurchasesResult = if (action.success) RestoreResult.SUCCESS else RestoreResult.FAILURE
        )
    }

    private fun MembershipOnboardingState.clearRestoreResultState(): MembershipOnboardingState {
        // Clearing the result hides its message; the reducer pairs this with navigation home.
        return this.copy(
            restorePurchasesResult = null
        )
    }

    private fun MembershipOnboardingState.clearDialogState(): MembershipOnboardingState {
        return this.copy(showRestorePurchasesDialog = false)
    }

    private fun MembershipOnboardingState.clearUnlockState(): MembershipOnboardingState {
        // Clears the pending unlock item once the view has opened it.
        return this.copy(membershipUnlockItemToOpen = null)
    }

    private fun MembershipOnboardingState.unlockItemState(action: MembershipOnboardingAction.MembershipUnlockItemTapped): MembershipOnboardingState {
        // Stores the package name to open; it is not checked here.
        return this.copy(membershipUnlockItemToOpen = action.packageName)
    }
}
