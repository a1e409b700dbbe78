/*
 * Immutable tutorial screen state; its defaults also serve as the initial value before the store
 * emits.
 */
package com.dalralix.onboarding.tutorial

import com.dalralix.models.ZrxMainDestination

data class TutorialState(
    val destinationToNavigateTo: ZrxMainDestination? = null,
    val destinationRouteToPopUpTo: String? = null,
    val navigateOut: Boolean = false,
    val fromHelpPage: Boolean = false
)
