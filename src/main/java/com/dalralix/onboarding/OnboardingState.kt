package com.dalralix.onboarding

import com.dalralix.onboarding.tutorial.TutorialState

/**
 * Main state of the Onboarding feature
 */
data class OnboardingState(
    val tutorialState: TutorialState? = null, // Has to be nullable so that the `optionalPullback` and `optionalScope` functions can be used
    val isNetworkReachable: Boolean = false,
    val isLoggedIn: Boolean = false,
    val fromHelpPage: Boolean = false
)
