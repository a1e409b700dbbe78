/*
 * Turns brand-selection screen actions into state changes and side effects. A navigation request
 * stores a pending destination and pop-up route, and Navigated clears them, so the view must
 * dispatch Navigated once it has acted on them. OnAppear logs the screen view and returns an
 * effect that merges network and sign-in status flows into actions; those actions update
 * isConnected and isLoggedIn when they come back to this reducer. Tap actions only log analytics
 * events and leave state unchanged.
 */
package com.dalralix.onboarding.brandSelection

import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.AnalyticsEvents
import com.dalralix.models.analytics.logAnalyticsEvent
import com.dalralix.models.analytics.logScreenView
import com.dalralix.onboarding.onboardingClient.OnBoardingClient
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import org.koin.core.qualifier.named

class BrandSelectionReducer : BaseReducer<BrandSelectionState, BrandSelectionAction>(),
    AnalyticsContract {
    override val screenName = "BrandSelectionView"

    override fun reduceTraced(
        state: Mutable<BrandSelectionState>,
        action: BrandSelectionAction
    ): Effect<BrandSelectionAction> = when (action) {
        is BrandSelectionAction.NavigateToDestination -> {
            state.mutateWithoutEffects {
                // Both routes are written in one copy so a destination and its pop-up target
                // always change together.
                copy(destinationToNavigateTo = action.destinationRoute, destinationRouteToPopUpTo = action.destinationRouteToPopUpTo)
            }
        }
        BrandSelectionAction.Navigated -> {
            state.mutateWithoutEffects {
                // Clearing both fields consumes the pending navigation, so a later state emission
                // does not trigger the same navigation again.
                copy(destinationToNavigateTo = null, destinationRouteToPopUpTo = null)
            }
        }
        BrandSelectionAction.OnAppear -> {
            Effect {
                logScreenView()
                // The client is resolved lazily from the Koin scope with this id, so that scope
                // must exist when merge below first reads the client.
                val onBoardingClient: OnBoardingClient by getKoin().getScope("onboardingScopeId").inject(
                    mode = LazyThreadSafetyMode.SYNCHRONIZED
                )
                val zombieLinkInteractor: ZombieLinkInteractor by getKoin().inject()
                // merge forwards values from both flows as each arrives, so connection and sign-in
                // updates reach the reducer as separate actions.
                merge(
                    onBoardingClient.isConnectedToNetwork.map { BrandSelectionAction.ConnectionStatusChanged(it) },
                    zombieLinkInteractor.isLoggedInFlow.map { BrandSelectionAction.SignedInStatusChanged(it) }
                )
            }
        }

        is BrandSelectionAction.ConnectionStatusChanged -> {
            state.mutateWithoutEffects {
                copy(isConnected = action.isConnected)
            }
        }
        is BrandSelectionAction.SignedInStatusChanged -> {
            state.mutateWithoutEffects {
                copy(isLoggedIn = action.isLoggedIn)
            }
        }
        is BrandSelectionAction.BrandSelected -> {
            // named(action.brand).value is the brand string itself, sent as the event's only
            // parameter.
            logAnalyticsEvent(AnalyticsEvents.Onboarding.BrandSelection.BRAND_TAPPED, params = listOf(named(action.brand).value))
            noEffect()
        }
        is BrandSelectionAction.SkipButtonTapped -> {
            logAnalyticsEvent(AnalyticsEvents.Onboarding.BrandSelection.SKIP_TAPPED)
            noEffect()
        }
        is BrandSelectionAction.SignInButtonTapped -> {
            logAnalyticsEvent(AnalyticsEvents.Onboarding.BrandSelection.SIGN_IN_TAPPED)
            noEffect()
        }
        else -> noEffect()
    }
}
