/*
 * Defines the closed set of events and navigation requests for the tutorial screen, so a when over
 * them can cover every case.
 */
package com.dalralix.onboarding.tutorial

import com.dalralix.models.ZrxMainDestination

sealed class TutorialAction {
    /**
     * Pairs a target destination with an optional route to pop up to, which defaults to null.
     */
    class NavigateToDestination(
        val destinationRoute: ZrxMainDestination,
        val destinationRouteToPopUpTo: String? = null
    ) : TutorialAction()
    object Navigated: TutorialAction()
    object NavigateToNextScreen : TutorialAction()
    object NavigateOut : TutorialAction()
    object BackTapped : TutorialAction()
    object OnAppear : TutorialAction()
    object OnViewGone : TutorialAction()
    object PlayButtonTapped : TutorialAction()
    object ReplayButtonTapped : TutorialAction()
    /**
     * Records whether the skip came from an alert.
     */
    class SkipButtonTapped(val fromAlert: Boolean) : TutorialAction()
    object ScrolledPastLastPage : TutorialAction()

}
