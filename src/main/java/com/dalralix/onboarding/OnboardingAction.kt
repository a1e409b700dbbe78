/*
 * Defines the closed set of events that the onboarding flow can dispatch, covering navigation
 * requests, tutorial events, connectivity, membership and sign-in changes. Because the class is
 * sealed, every subclass is declared here. A when over an OnboardingAction can therefore be
 * exhaustive without an else branch.
 */
package com.dalralix.onboarding

import com.dalralix.models.Brand
import com.dalralix.models.ZrxMainDestination
import com.dalralix.onboarding.tutorial.TutorialAction

sealed class OnboardingAction {
    class FirstOnboardingScreenSelected(
        val firstScreen: ZrxMainDestination
    ) : OnboardingAction()

    class NavigateToDestination(
        val destinationRoute: ZrxMainDestination
    ) : OnboardingAction()

    class NavigateToDestinationFromLoadingView(
        val destination: ZrxMainDestination
    ) : OnboardingAction()

    class NavigateToDestinationFromMembershipView(
        val destination: ZrxMainDestination,
        val destinationToPopUpTo: String? = null,
    ) : OnboardingAction()

    object StartOnboarding : OnboardingAction()
    /**
     * Wraps a tutorial action so that tutorial events travel through the same onboarding action
     * type as everything else.
     */
    class TutorialChildAction(val action: TutorialAction) : OnboardingAction()
    class ConnectionStatusChanged(val isConnected: Boolean) : OnboardingAction()
    object MembershipSkipButtonClicked : OnboardingAction()
    object UserSubscribedToMembership : OnboardingAction()

    object WebViewLoginIsSuccessful : OnboardingAction()
    object WebViewNavigateBack : OnboardingAction()
    /**
     * Unlike the membership variant, this one also carries an inclusive flag, which is true unless
     * the caller passes otherwise.
     */
    class NavigateToDestinationFromWebView(
        val destination: ZrxMainDestination,
        val destinationToPopUpTo: String? = null,
        val inclusive: Boolean = true
    ) : OnboardingAction()

    object OnboardingEnded : OnboardingAction()

    class ShowOnlyTutorialScreen(val selectedBrand: Brand?) : OnboardingAction()

    object EndOnboarding : OnboardingAction()
    class SignedInStatusChanged(val isLoggedIn: Boolean) : OnboardingAction()
}
