/*
 * Picks which startup screen to show by combining content readiness with the link controller's
 * login state and the stored signup and tutorial flags. The route LiveData re-subscribes to that
 * combined stream whenever navigationRefresh is set. The two suspend actions set it after updating
 * preferences, so the flags are read again.
 */
package com.dalralix.zombiesrunclient.ui.startup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.toLiveData
import androidx.lifecycle.ViewModel

import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.navigation.StartupRoutable
import com.dalralix.zombiesrunclient.zombielink.PlayerZombieLinkController

import io.reactivex.Flowable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.reactive.awaitFirstOrNull

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class StartupViewModel : ViewModel(), KoinComponent {
    private val environment: Environment by inject()
    private val preferences: StartupPreferences by lazy { StartupPreferences() }
    private val zombieLinkController: PlayerZombieLinkController by lazy {
        environment.playerManager.zombieLinkController
    }

    /**
     * Starts holding Unit so switchMap subscribes as soon as navigationFlow is observed; setting
     * value must happen on the main thread.
     */
    private val navigationRefresh: MutableLiveData<Unit> = MutableLiveData(Unit)

    val navigationFlow: LiveData<StartupRoutable> by lazy {
        val routeFlowable = Flowable.combineLatest(
            environment.contentManager.contentIsReadyFlow().distinctUntilChanged(),
            zombieLinkController.state.distinctUntilChanged()
        ) { isReady, zombielinkState ->
            when (zombielinkState) {
                // When logged in the signup flag is ignored; for example, tutorial not pending and
                // content ready gives the main activity route.
                PlayerZombieLinkController.State.LOGGED_IN -> {
                    when {
                        preferences.showTutorial -> StartupRoutable.StartupTutorialRoute
                        isReady -> StartupRoutable.StartupMainActivityRoute
                        else -> StartupRoutable.StartupRoute
                    }
                }
                else -> when {
                    // Signup outranks tutorial, which outranks readiness; with nothing pending and
                    // content not ready the plain startup route stays.
                    preferences.showSignup -> StartupRoutable.StartupSignUpRoute
                    preferences.showTutorial -> StartupRoutable.StartupTutorialRoute
                    isReady -> StartupRoutable.StartupMainActivityRoute
                    else -> StartupRoutable.StartupRoute
                }
            }
        }.distinctUntilChanged()

        // Each refresh re-subscribes so changed preferences are picked up
        navigationRefresh.switchMap { routeFlowable.toLiveData() }
    }

    /**
     * Emits true only for NOT_LOGGED_IN, false for every other state.
     */
    val notLoggedIn: Flow<Boolean> by lazy {
        zombieLinkController.state.map { status ->
            status == PlayerZombieLinkController.State.NOT_LOGGED_IN
        }.asFlow()
    }

    suspend fun markTutorialAsShown() {
        preferences.markTutorialAsShown()
        navigationRefresh.value = Unit
    }

    suspend fun skipSignupAction() {
        // combineLatest waits until both sources have emitted, and only that first pair is taken.
        // The result is null if the stream completes empty, and the == true check treats that as
        // false.
        val isLoggedIn = Flowable.combineLatest(
            zombieLinkController.state,
            zombieLinkController.isSyncing
        ) { status, isSyncing -> status == PlayerZombieLinkController.State.NOT_LOGGED_IN && !isSyncing }.awaitFirstOrNull()

        if (isLoggedIn == true) {
            preferences.markSignupAsShown()
            navigationRefresh.value = Unit
        }
    }
}
