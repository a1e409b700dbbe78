/*
 * Actions for story selection: navigation requests and their acknowledgement, a chosen story, and
 * screen appear or gone events.
 */
package com.dalralix.onboarding.storySelection

import com.dalralix.models.ZrxMainDestination

sealed class StorySelectionAction {
    class NavigateToDestination(
        val destinationRoute: ZrxMainDestination,
        val destinationRouteToPopUpTo: String? = null,
    ) : StorySelectionAction()
    object Navigated : StorySelectionAction()
    class StorySelected(val story: String) : StorySelectionAction()

    object OnAppear : StorySelectionAction()
    object OnViewGone : StorySelectionAction()
}
