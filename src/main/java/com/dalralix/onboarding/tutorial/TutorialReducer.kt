/*
 * Turns tutorial actions into state changes and follow-up actions, logging analytics along the
 * way. Navigation requests store a target route and a pop-up route in state, and Navigated clears
 * them together with navigateOut once the view reports it has navigated. Skip and swiping past the
 * last page both log an event, then emit NavigateToNextScreen as an effect rather than changing
 * state.
 */
package com.dalralix.onboarding.tutorial

import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.AnalyticsEvents
import com.dalralix.models.analytics.logAnalyticsEvent
import com.dalralix.models.analytics.logScreenView

class TutorialReducer : BaseReducer<TutorialState, TutorialAction>(), AnalyticsContract {
  override val screenName: String = "TutorialView"
  override fun reduceTraced(
    state: Mutable<TutorialState>,
    action: TutorialAction
  ): Effect<TutorialAction> {
    return when (action) {
      is TutorialAction.NavigateToDestination -> state.mutateWithoutEffects {
        copy(
          destinationToNavigateTo = action.destinationRoute,
          destinationRouteToPopUpTo = action.destinationRouteToPopUpTo
        )
      }

      // Resetting all three fields means a later state emission carries no pending navigation.
      TutorialAction.Navigated -> state.mutateWithoutEffects {
        copy(
          destinationToNavigateTo = null,
          destinationRouteToPopUpTo = null,
          navigateOut = false
        )
      }

      is TutorialAction.OnAppear -> state.mutateWithoutEffects {
        // Logs the screen view inside the mutation; copy() returns an equal state, so nothing
        // changes.
        logScreenView()
        copy()
      }
      is TutorialAction.SkipButtonTapped -> {
        // fromAlert picks the event: true logs SKIP_ALERT and false logs SKIP_VIDEO; both then
        // lead to the next screen.
        logAnalyticsEvent(
          event = if (action.fromAlert) {
            AnalyticsEvents.Onboarding.Tutorial.SKIP_ALERT
          } else {
            AnalyticsEvents.Onboarding.Tutorial.SKIP_VIDEO
          }
        )
        TutorialAction.NavigateToNextScreen.asEffect()
      }
      TutorialAction.ReplayButtonTapped -> {
        logAnalyticsEvent(
          AnalyticsEvents.Onboarding.Tutorial.REPLAY_VIDEO
        )
        noEffect()
      }
      TutorialAction.PlayButtonTapped -> {
        logAnalyticsEvent(AnalyticsEvents.Onboarding.Tutorial.PLAY_ALERT)
        noEffect()
      }

      TutorialAction.ScrolledPastLastPage -> {
        logAnalyticsEvent(
          AnalyticsEvents.Onboarding.Tutorial.END_SWIPED
        )
        TutorialAction.NavigateToNextScreen.asEffect()
      }

      TutorialAction.BackTapped -> {
        logAnalyticsEvent(AnalyticsEvents.Onboarding.Tutorial.BACK_TAPPED)
        noEffect()
      }

      // Only sets the flag; Navigated resets it to false.
      TutorialAction.NavigateOut -> state.mutateWithoutEffects {
        copy(
          navigateOut = true
        )
      }
      else -> noEffect()
    }
  }

}
