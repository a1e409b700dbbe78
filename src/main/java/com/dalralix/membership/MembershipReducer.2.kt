/*
 * Runs the membership screen as a reducer: each MembershipAction yields a new MembershipState,
 * sometimes with an effect that emits further actions back into this reducer. OnAppear stores the
 * brand and starts a long-running stream that merges the brand logo, membership level, discount
 * availability and free-trial days. Each SubscriptionLevelLoaded starts a keyed product stream,
 * and OnViewGone cancels it. Restoring runs as a chain: RestorePurchasesTapped checks login,
 * LoginStatusLoaded either raises the login dialog or restores, and RestorePurchasesCompleted
 * records the outcome. The restore and product helpers look up the Koin scope "membershipScopeId",
 * so that scope must be created before those actions arrive.
 */
package com.dalralix.membership

import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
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
import com.dalralix.models.Brand
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.AnalyticsEvents
import com.dalralix.models.analytics.logAnalyticsEvent
import com.dalralix.models.analytics.logScreenView
import com.dalralix.subscriptions.MembershipManager
import com.dalralix.subscriptions.billing.ProductCodeProvider
import com.dalralix.uitheme.RestoreResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.reactive.asFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class MembershipReducer : BaseReducer<MembershipState, MembershipAction>(), AnalyticsContract, KoinComponent {
    override val screenName = "MembershipView"
    override fun reduceTraced(
        state: Mutable<MembershipState>,
        action: MembershipAction
    ): Effect<MembershipAction> = when (action) {
        is MembershipAction.NavigateToDestination -> state.mutateWithoutEffects {
            copy(
                destinationRoute = action.destinationRoute,
                destinationRouteToPopUpTo = action.destinationRouteToPopUpTo
            )
        }
        // Resets both route fields to null to acknowledge the navigation; otherwise the stored
        // route would stay set.
        MembershipAction.Navigated -> state.mutateWithoutEffects {
            copy(destinationRoute = null, destinationRouteToPopUpTo = null)
        }
        is MembershipAction.OnAppear -> state.mutateWithEffect({
            // screenEffect reads the brand back through state() rather than from the action, so it
            // relies on this copy.
            copy(selectedBrand = action.brand)
        }) { screenEffect(state) }

        is MembershipAction.BrandIconLoaded -> state.mutateWithoutEffects { copy(logo = action.logo) }
        is MembershipAction.DiscountAvailabilityChanged -> state.mutateWithoutEffects {
            copy(
                supportsDiscount = action.supportsDiscount
            )

        }
        is MembershipAction.RemainingFreeTrialDays -> state.mutateWithoutEffects {
            copy(
                freeTrialDays = action.freeTrialDays
            )
        }
        is MembershipAction.SubscriptionLevelLoaded -> state.mutateWithEffect({
            copy(
                isUnified = action.isUnified,
                subscriptionLevel = action.subscriptionLevel
            )
        }) {
            // Each level change starts a fresh product subscription that offers the products for
            // this state's brand, subscription level and discount, so OnViewGone is needed to stop it.
            cancellableEffect(this)}

        is MembershipAction.ProductsLoaded -> state.mutateWithoutEffects {
            // An existing selection survives reloads, even one missing from the new list; only a
            // null selection defaults to the first product, and an empty list leaves it null. With
            // products [a, b], selection null gives a and selection b stays b.
            val selectedProductId = selectedProductId
                ?: action.products.firstOrNull()?.productId
            copy(
                products = action.products,
                selectedProductId = selectedProductId
            )
        }
        is MembershipAction.PricePlanSelected -> state.mutateWithoutEffects {
            logAnalyticsEvent(
                AnalyticsEvents.Membership.PRICE_PLAN_SELECTED,
                values = listOf(action.id)
            )
            // An id that matches no loaded product clears the selection to null instead of keeping
            // the previous one.
            val product = products.firstOrNull { it.productId == action.id }
            copy(selectedProductId = product?.productId)
        }
        MembershipAction.ButtonTapped -> state.mutateWithoutEffects {
            // With nothing selected, toString() logs the text "null".
            logAnalyticsEvent(
                AnalyticsEvents.Membership.MEMBERSHIP_PURCHASE_TAPPED,
                values = listOf(selectedProductId.toString())
            )
            // Hands the matching store product to state for the billing flow; a null selection or
            // an unknown id leaves product null.
            val product = products.firstOrNull { it.productId == selectedProductId }
            copy(
                product = product?.product
            )
        }

        // Clears the product set by ButtonTapped once the billing flow has been launched.
        MembershipAction.BillingFlowLaunched -> state.mutateWithoutEffects {
            copy(product = null)
        }
        is MembershipAction.RestorePurchasesTapped -> {
            // State is not changed here; the login check runs inside the effect, and its result
            // comes back as LoginStatusLoaded.
            logAnalyticsEvent(AnalyticsEvents.Membership.RESTORE_PURCHASES_TAPPED)
            // Only the Lazy is obtained here, so the interactor itself is resolved when value is
            // read inside the effect.
            val interactor = zombieLinkInteractor()
            asEffect { MembershipAction.LoginStatusLoaded(interactor.value.isLoggedIn()) }
        }

        is MembershipAction.LoginStatusLoaded -> state.mutateWithEffect({
            // The two flags are always opposite: logged-out users see the dialog, while logged-in
            // users go straight to processing as loginEffect restores.
            copy(
                showLoginDialog = !action.isLoggedIn,
                isProcessing = action.isLoggedIn,
            )
        }) {
            loginEffect(action)
        }

        // Hides the dialog, then dispatches NavigateToLogin as an immediate effect.
        MembershipAction.DialogLoginButtonTapped -> state.mutateWithEffect({
            loginTapped()
        }, asEffect(MembershipAction.NavigateToLogin))
        // Restores from the store without logging in, using the same restore call as the logged-in
        // branch of loginEffect.
        MembershipAction.DialogPurchaseButtonTapped -> state.mutateWithEffect({
            purchaseTapped()
        }) {
            purchaseEffect()
        }
        MembershipAction.DialogDismissed -> state.mutateWithoutEffects { copy(showLoginDialog = false) }
        // The tapped package name is held until the item reports it was opened, then it is
        // cleared.
        MembershipAction.MembershipUnlockItemOpened -> state.mutateWithoutEffects {
            copy(membershipUnlockItemPackageName = null)
        }
        is MembershipAction.MembershipUnlockItemTapped -> state.mutateWithoutEffects {
            copy(membershipUnlockItemPackageName = action.packageName)
        }
        is MembershipAction.TermsOfUseTapped -> asEffect(
            MembershipAction.NavigateToDestination(
                ZrxMainDestination.ExternalBrowser("https://help.example/hc/en-us/articles/13061257490333")
            )
        )
        is MembershipAction.PrivacyPolicyTapped -> asEffect(
            MembershipAction.NavigateToDestination(
                ZrxMainDestination.ExternalBrowser("https://help.example/hc/en-us/articles/360005935458-Terms-of-Use-and-Privacy-Policy")
            )
        )
        is MembershipAction.SkipTapped -> {
            logAnalyticsEvent(AnalyticsEvents.Membership.SKIP_TAPPED)
            // NavigateToNextScreen has no branch in this when, so here it falls to the else arm.
            asEffect(
            MembershipAction.NavigateToNextScreen
        )}
        is MembershipAction.RestorePurchasesCompleted -> state.mutateWithoutEffects {
            logAnalyticsEvent(
                AnalyticsEvents.Membership.RESTORE_PURCHASES_COMPLETED,
                values = listOf(action.success.toString())
            )
            // Ends the processing started by LoginStatusLoaded or DialogPurchaseButtonTapped; the
            // result stays in state until RestoreResultDismissed clears it.
            copy(
                isProcessing = false,
                restoreResult = if (action.success) RestoreResult.SUCCESS else RestoreResult.FAILURE
            )
        }
        MembershipAction.RestoreResultDismissed -> state.mutateWithoutEffects {
            copy(
                restoreResult = null
            )
        }
        // Uses the same key that cancellableEffect attaches. The stream from screenEffect carries
        // no key, so it is not stopped here.
        MembershipAction.OnViewGone -> cancelEffect("cancellableEffect")
        else -> noEffect()
    }

    /**
     * Logs a screen view on every OnAppear and resolves its dependencies from the root Koin
     * context, not from the membership scope.
     */
    private fun screenEffect(state: Mutable<MembershipState>): Effect<MembershipAction> {
        logScreenView()
        val brand = state().selectedBrand
        val membershipInteractor = get<MembershipInteractor>()
        val membershipManager = get<MembershipManager>()
        val productProvider = get<ProductCodeProvider>()
        val repository = get<NcsDocumentRepository>()
        return brandEffect(brand, repository, membershipInteractor, membershipManager, productProvider)
    }

    /**
     * Merges four independent streams whose actions arrive interleaved in no fixed order. Only
     * Brand.MARVEL loads a logo; any other brand, or null, contributes an empty flow that
     * completes at once without ending the merge.
     */
    private fun brandEffect(
        brand: Brand?,
        repository: NcsDocumentRepository,
        membershipInteractor: MembershipInteractor,
        membershipManager: MembershipManager,
        productProvider: ProductCodeProvider
    ): Effect<MembershipAction> = Effect {
        merge(
            if (brand == Brand.MARVEL) {
                // The equality check makes brand non-null here, so uri needs no null check;
                // missing documents and ones of another type are dropped by filterNotNull.
                repository.documentFlow<NcsBrand>(Identifier.NcsDocument(brand.uri))
                    .map { brandDocument -> brandDocument?.let { MembershipAction.BrandIconLoaded(it.logo) } }
                    .filterNotNull()
            } else {
                flow<MembershipAction> { }
            },
            membershipInteractor.membershipsFlow.map { memberships ->
                MembershipAction.SubscriptionLevelLoaded(
                    subscriptionLevel = memberships.subscriptionLevel(brand),
                    isUnified = memberships.isUnified
                )
            },
            membershipInteractor.zrDiscountAvailability.map { MembershipAction.DiscountAvailabilityChanged(it) },
            combine(
                membershipManager.rawPurchases.asFlow(),
                membershipManager.productObservable.asFlow()
            ) { purchases, products ->
                MembershipAction.RemainingFreeTrialDays(productProvider.remainingFreeTrialDays(purchases, products))
            }
        )
    }

    // Episode list items come from their own query; any other document type is read as a plain document.
    private inline fun <reified T : Any> NcsDocumentRepository.documentFlow(
        document: Identifier.NcsDocument
    ): Flow<T?> =
        if (T::class == NcsEpisodeListItem::class) {
            // as? yields null on a type mismatch rather than throwing, leaving callers to drop it.
            selectEpisodeListItem(document).map { it as? T }
        } else {
            select(document).map { it as? T }
        }

    /**
     * The scope is looked up at once, but the returned Lazy resolves the interactor only on first
     * access.
     */
    private fun zombieLinkInteractor(): Lazy<ZombieLinkInteractor> {
        val scope = getKoin().getScope("membershipScopeId")
        return scope.inject()
    }

    /**
     * Works from the state passed in, so the product stream reflects the brand, level and discount
     * of that moment.
     */
    private fun cancellableEffect(state: MembershipState): Effect<MembershipAction> =
        Effect<MembershipAction> {
            val scope = getKoin().getScope("membershipScopeId")
            // The delegated property resolves the manager on first read, which happens on the next
            // line inside the effect.
            val membershipManager: MembershipManager by scope.inject()
            merge(
                MembershipProductsFlow(membershipManager.productObservable.asFlow(), state),
                flow {
                    // Emits the products already held in state straight away, alongside whatever
                    // the live stream produces.
                    emit(MembershipAction.ProductsLoaded(state.products))
                }
            )
        }.cancellable("cancellableEffect")

    private fun loginEffect(action: MembershipAction.LoginStatusLoaded): Effect<MembershipAction> {
        // A restore runs only for a logged-in user; the logged-out case ends here because
        // LoginStatusLoaded has already raised the dialog.
        return if (action.isLoggedIn) {
            val scope = getKoin().getScope("membershipScopeId")
            val membershipManager: MembershipManager by scope.inject()
            asEffect {
                MembershipAction.RestorePurchasesCompleted(membershipManager.restorePurchases())
            }
        } else {
            noEffect()
        }
    }

    private fun MembershipState.loginTapped(): MembershipState {
        logAnalyticsEvent(AnalyticsEvents.Membership.LOGIN_TAPPED)
        return copy(showLoginDialog = false)
    }

    /**
     * isProcessing stays true until RestorePurchasesCompleted resets it.
     */
    private fun MembershipState.purchaseTapped(): MembershipState {
        logAnalyticsEvent(AnalyticsEvents.Membership.RESTORE_FROM_STORE_TAPPED)
        return copy(showLoginDialog = false, isProcessing = true)
    }

    /**
     * Restores through the scoped manager with no login check, and reports the outcome as
     * RestorePurchasesCompleted.
     */
    private fun purchaseEffect(): Effect<MembershipAction> {
        val scope = getKoin().getScope("membershipScopeId")
        val membershipManager: MembershipManager by scope.inject()
        return asEffect {
            MembershipAction.RestorePurchasesCompleted(membershipManager.restorePurchases())
        }

    }
}
