/*
 * Defines the actions the brand-selection reducer consumes: lifecycle signals, button taps, a
 * chosen brand, navigation requests and connectivity and sign-in updates.
 */
package com.dalralix.onboarding.brandSelection

import com.dalralix.models.Brand
import com.dalralix.models.ZrxMainDestination

sealed class BrandSelectionAction {
    object OnAppear : BrandSelectionAction()
    object OnViewGone : BrandSelectionAction()
    object SignInButtonTapped : BrandSelectionAction()
    object SkipButtonTapped : BrandSelectionAction()
    object Navigated : BrandSelectionAction()
    class BrandSelected(val brand: Brand) : BrandSelectionAction()
    /**
     * Carries the destination; the route to pop up to is optional and stays null unless the sender
     * supplies one.
     */
    class NavigateToDestination(
        val destinationRoute: ZrxMainDestination,
        val destinationRouteToPopUpTo: String? = null
    ) : BrandSelectionAction()

    class ConnectionStatusChanged(val isConnected: Boolean) : BrandSelectionAction()
    class SignedInStatusChanged(val isLoggedIn: Boolean) : BrandSelectionAction()
}
