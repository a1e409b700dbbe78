package com.dalralix.account

import com.dalralix.kmmposable.Store
import com.dalralix.models.ZrxMainDestination
import com.dalralix.onboarding.OnboardingAction
import com.dalralix.onboarding.OnboardingState
import com.dalralix.onboarding.tutorial.TutorialAction
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TutorialTest {
    @Test
    fun skippingTheTutorialOffersMembershipToASignedOutRunner(): Unit = runBlocking {
        AccountKoin.start()
        val store: Store<OnboardingState, OnboardingAction> =
            AccountKoin.store(OnboardingState(isNetworkReachable = true), "onboardingReducer")

        store.send(OnboardingAction.TutorialChildAction(TutorialAction.OnAppear))
        store.send(OnboardingAction.TutorialChildAction(TutorialAction.SkipButtonTapped(fromAlert = false)))

        withTimeout(30_000) {
            store.state.first { it.tutorialState?.destinationToNavigateTo is ZrxMainDestination.MembershipOnboardingScreen }
        }
    }
}
