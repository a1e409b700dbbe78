/*
 * Reduces onboarding actions into state changes and follow-up actions. StartOnboarding opens a
 * Koin scope, selects the tutorial as the first screen, and streams connectivity and sign-in
 * status into state. When the tutorial finishes, the stored flags decide between leaving for the
 * help page, membership onboarding or home. Each path that leaves the flow dispatches
 * EndOnboarding, which records in preferences that onboarding was shown and closes the scope.
 * Membership actions build an encoded registration URL for a web view, and both web view outcomes
 * go home and end onboarding.
 */
package com.dalralix.onboarding

import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.Endpoints
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.ZrxSharedPreferencesKey
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.AnalyticsEvents
import com.dalralix.models.analytics.logAnalyticsEvent
import com.dalralix.models.utils.NetworkUtils
import com.dalralix.models.utils.buildAuthenticationURL
import com.dalralix.onboarding.tutorial.TutorialAction
import com.dalralix.onboarding.tutorial.TutorialState

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.get
import org.koin.core.qualifier.named

@OptIn(KoinInternalApi::class)
class OnboardingReducer : BaseReducer<OnboardingState, OnboardingAction>(), AnalyticsContract {
    override val screenName: String = "TutorialView"


    override fun reduceTraced(
        state: Mutable<OnboardingState>,
        action: OnboardingAction
    ): Effect<OnboardingAction> {
        // The snapshot is taken once, before the when, so every branch that reads it sees the
        // state as it was when the action arrived.
        val currentState = state()
        return when (action) {
            is OnboardingAction.ConnectionStatusChanged -> state.mutateWithoutEffects { copy(isNetworkReachable = action.isConnected) }
            is OnboardingAction.SignedInStatusChanged -> state.mutateWithoutEffects { copy(isLoggedIn = action.isLoggedIn) }
            // Opened from the help page (More's tutorials), the tutorial is shown alone and goes back at its end
            is OnboardingAction.ShowOnlyTutorialScreen -> state.mutateWithoutEffects { copy(fromHelpPage = true) }
            OnboardingAction.EndOnboarding -> {
                // Preferences come from the root scope, so they stay reachable whether or not the
                // onboarding scope still exists.
                getKoin().scopeRegistry.rootScope.get<ZrxSharedPreferences>()
                    .saveBoolean(ZrxSharedPreferencesKey.ONBOARDING_SHOWN, true)
                // Because of getScopeOrNull and the closed check, a repeated EndOnboarding skips
                // the close when the scope is gone or already closed.
                getKoin().getScopeOrNull("onboardingScopeId")?.let { scope ->
                    if (!scope.closed) {
                        scope.close()
                    }
                }
                // OnboardingEnded is emitted only after the flag is saved and the scope is
                // handled.
                OnboardingAction.OnboardingEnded.asEffect()
            }

            OnboardingAction.StartOnboarding -> Effect {
                // Create the scope
                getKoin().getOrCreateScope("onboardingScopeId", named("onboardingScope"))
                val connectivityFlow = get<NetworkUtils>().isConnectedToNetwork()
                    .map { OnboardingAction.ConnectionStatusChanged(it) }

                val signedInFlow = getKoin().scopeRegistry.rootScope.get<ZombieLinkInteractor>()
                    .isLoggedInFlow
                    .map { OnboardingAction.SignedInStatusChanged(it) }

                // The merged flow keeps isNetworkReachable and isLoggedIn current for as long as
                // the effect is collected. onStart emits the tutorial selection before any status
                // value arrives.
                merge(
                    connectivityFlow,
                    signedInFlow
                ).onStart {
                    emit(
                        OnboardingAction.FirstOnboardingScreenSelected(
                            ZrxMainDestination.TutorialScreen
                        )
                    )
                }
            }

            is OnboardingAction.FirstOnboardingScreenSelected -> OnboardingAction.NavigateToDestination(
                action.firstScreen
            ).asEffect()

            is OnboardingAction.TutorialChildAction -> when (action.action) {
                is TutorialAction.OnViewGone -> state.mutateWithoutEffects { copy(tutorialState = null) }
                is TutorialAction.OnAppear -> state.mutateWithoutEffects { copy(tutorialState = TutorialState(fromHelpPage = currentState.fromHelpPage)) }
                is TutorialAction.NavigateToNextScreen -> {
                    // Checks run in order, and the help-page case wins. For example, with
                    // fromHelpPage true, the user leaves through NavigateOut even when online and
                    // logged out, not through membership.
                    if (currentState.fromHelpPage) {
                        asEffect(
                            buildList {
                                add(OnboardingAction.TutorialChildAction(TutorialAction.NavigateOut))
                                add(OnboardingAction.EndOnboarding)
                            })
                    } else if (currentState.isNetworkReachable && !currentState.isLoggedIn) {
                        // Membership is shown only when the network is reachable and the user is
                        // logged out. Onboarding does not end here; it ends later through the web
                        // view actions.
                        OnboardingAction.TutorialChildAction(TutorialAction.NavigateToDestination(
                            ZrxMainDestination.MembershipOnboardingScreen("ABELTOWN")
                        )).asEffect()
                    } else {
                        // This branch covers users who are offline or already logged in. They go
                        // home, and then onboarding ends.
                        asEffect(
                            buildList {
                                add(
                                    OnboardingAction.TutorialChildAction(
                                        TutorialAction.NavigateToDestination(
                                            ZrxMainDestination.HomeScreen
                                        )
                                    )
                                )
                                add(OnboardingAction.EndOnboarding)
                            })
                    }
                }
                else -> noEffect()
            }

            // Login success and closing the web view both lead home and end onboarding. Only the
            // close logs CLOSE_AUTH.
            OnboardingAction.WebViewLoginIsSuccessful -> asEffect(
                buildList {
                    add(
                        OnboardingAction.NavigateToDestinationFromWebView(
                            ZrxMainDestination.HomeScreen,
                            ZrxMainDestination.WebViewScreen.routeWithArgs
                        )
                    )
                    add(OnboardingAction.EndOnboarding)
                })

            OnboardingAction.WebViewNavigateBack -> {
                logAnalyticsEvent(AnalyticsEvents.Onboarding.WebLogin.CLOSE_AUTH)
                asEffect(
                    buildList {
                        add(
                            OnboardingAction.NavigateToDestinationFromWebView(
                                ZrxMainDestination.HomeScreen,
                                ZrxMainDestination.WebViewScreen.routeWithArgs
                            )
                        )
                        add(OnboardingAction.EndOnboarding)
                    })
            }

            OnboardingAction.MembershipSkipButtonClicked,
            OnboardingAction.UserSubscribedToMembership -> {
                // Skipping and subscribing share one path, and both open registration in a web
                // view.
                val endPointURl = buildAuthenticationURL(
                    getKoin().scopeRegistry.rootScope.get<AppInfo>(),
                    "register",
                    listOf(Endpoints.ONBOARDING_PARAMS)
                ).toString()
                // The whole URL is encoded so it fits into one WebViewScreen route argument. For
                // example, ':' becomes %3A, '/' becomes %2F, and a space becomes '+'.
                val encodedURL = URLEncoder.encode(endPointURl, StandardCharsets.UTF_8.toString())
                OnboardingAction.NavigateToDestinationFromMembershipView(
                    ZrxMainDestination.WebViewScreen(
                        encodedURL
                    )
                ).asEffect()
            }
            else -> noEffect()
        }
    }


}
