/*
 * Immutable snapshot of brand selection state. showSignInButton is computed once at construction
 * and is true only when connected and not logged in.
 */
package com.dalralix.onboarding.brandSelection

import com.dalralix.models.ZrxMainDestination

data class BrandSelectionState(
    val destinationToNavigateTo: ZrxMainDestination? = null,
    val destinationRouteToPopUpTo: String? = null,
    val isConnected: Boolean = false,
    val isLoggedIn: Boolean = false
) {
    val showSignInButton: Boolean = isConnected && !isLoggedIn
}
