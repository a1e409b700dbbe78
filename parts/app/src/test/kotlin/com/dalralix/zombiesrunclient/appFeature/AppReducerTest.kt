/*
 * Tests AppReducer directly on a plain AppState, with no Android or UI involved. The send method
 * hands the reducer a Mutable whose getter and setter read and write the test's state field, then
 * runs the returned effect and collects every action it emits. The tests then feed those actions
 * back by hand, as a store would, or inspect them. JUnit makes a new instance for each test, so
 * every test starts from a fresh reducer and a default state.
 */
package com.dalralix.zombiesrunclient.appFeature

import com.dalralix.gumyocho.models.playerdata.GycBaseRecord
import com.dalralix.gumyocho.models.playerdata.GycTrophyCabinetRecord
import com.dalralix.gumyocho.playerdata.interactors.Failure
import com.dalralix.gumyocho.playerdata.interactors.Success
import com.dalralix.gumyocho.playerdata.interactors.synchers.SyncResult
import com.dalralix.kmmposable.Mutable
import com.dalralix.loading.LoadingAction
import com.dalralix.models.ZrxMainDestination
import com.dalralix.onboarding.OnboardingAction
import com.dalralix.onboarding.OnboardingState
import com.dalralix.webview.WebViewAction
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

/** The app store's own rules, through its reducer (the run resumed in activeRun_graph is MainActivity's: StartTest). */
class AppReducerTest {
    private val reducer = AppReducer()
    private var state = AppState()

    /** Reduces the action and returns the actions its effect sends on. */
    private fun send(action: AppAction): List<AppAction> =
        runBlocking { reducer.reduce(Mutable({ state }, { state = it }), action)().toList() }

    @Test
    fun theOnboardingStartsWhenLoadingHandsOnToItNotWhenItHasBeenShown() {
        // Going Home emits nothing and creates no onboarding state.
        assertEquals(emptyList<AppAction>(), send(AppAction.LoadingChildAction(LoadingAction.NavigateToHomeScreen)))
        assertNull(state.onboardingState)

        // The onboarding state is set by the follow-up actions fed back here, not by the loading
        // action itself.
        send(AppAction.LoadingChildAction(LoadingAction.NavigateToOnboarding)).forEach { send(it) }
        assertNotNull(state.onboardingState)
        send(AppAction.OnboardingChildAction(OnboardingAction.OnboardingEnded))
        assertNull(state.onboardingState)
    }

    @Test
    fun theWebViewsEndGoesOnToTheOnboardingItWasOpenedByElseTheWebViewCloses() {
        // single() fails the test unless the web view's end emits exactly one action.
        fun end(action: WebViewAction) = send(AppAction.WebViewChildAction(action)).single()
        fun webViewGoesTo(action: AppAction) = ((action as AppAction.WebViewChildAction).action as WebViewAction.NavigateToDestination)
        fun onboardingGets(action: AppAction) = (action as AppAction.OnboardingChildAction).action

        // With no onboarding state, a successful login only closes the web view.
        assertEquals(ZrxMainDestination.NavigateBack, webViewGoesTo(end(WebViewAction.LoginIsSuccessful)).destinationRoute)
        state = AppState(onboardingState = OnboardingState())
        // With an onboarding open, a registration is forwarded to it as a login success.
        assertEquals(OnboardingAction.WebViewLoginIsSuccessful, onboardingGets(end(WebViewAction.RegistrationIsSuccessful)))
        assertEquals(OnboardingAction.WebViewNavigateBack, onboardingGets(end(WebViewAction.NavigateBack)))
        // The onboarding's request becomes a web view navigation to Home that pops up to the
        // onboarding graph.
        val home = webViewGoesTo(send(AppAction.OnboardingChildAction(
            OnboardingAction.NavigateToDestinationFromWebView(ZrxMainDestination.HomeScreen, "onboarding_graph"))).single())
        assertEquals(ZrxMainDestination.HomeScreen to "onboarding_graph", home.destinationRoute to home.destinationRouteToPopUpTo)

        // The tutorial seen from More's help opens no web view: one opened meanwhile closes
        state = AppState(onboardingState = OnboardingState(fromHelpPage = true))
        assertEquals(ZrxMainDestination.NavigateBack, webViewGoesTo(end(WebViewAction.NavigateBack)).destinationRoute)
    }

    @Test
    fun syncConflictsRaiseTheirDialogsUntilDismissedOrASyncWithoutConflict() {
        // The versions only tell the two records of each conflict apart.
        val base = SyncResult.Conflict(GycBaseRecord(version = "1"), GycBaseRecord(version = "2"))
        val trophies = SyncResult.Conflict(GycTrophyCabinetRecord(version = "1"), GycTrophyCabinetRecord(version = "2"))
        // The two sync results map to two actions in order: one carrying both conflicts, then one
        // carrying none.
        val (conflicts, none) = runBlocking { SyncConflictsFlow(flowOf(Failure(base, trophies), Success)).toList() }

        send(conflicts)
        assertEquals(base to trophies, state.baseConflict to state.trophyConflict)
        // Dismissing the base conflict clears only that one and leaves the trophy conflict.
        send(AppAction.BaseConflictDismissed)
        assertEquals(null to trophies, state.baseConflict to state.trophyConflict)
        // A sync without conflicts clears whatever conflict remains.
        send(none)
        assertNull(state.trophyConflict)
    }
}
