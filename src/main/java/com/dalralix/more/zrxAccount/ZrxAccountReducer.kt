/*
 * Turns account-screen actions into state changes and effects. Setter actions copy one value into
 * the state and return no effect. OnAppear logs a screen view and subscribes to the interactor's
 * sync, login and account flows, turning each emission back into a setter action. Synchronise and
 * Logout run interactor calls inside effect flows that emit no actions. NavigateTo stores a route,
 * and Navigated clears it to null.
 */
package com.dalralix.more.zrxAccount

import android.webkit.WebStorage
import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.merge
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ZrxAccountReducer :
    BaseReducer<ZrxAccountState, ZrxAccountAction>(),
    AnalyticsContract,
    KoinComponent {

    override val screenName: String = "ZrxAccountView"

    private val zombieLinkInteractor: ZombieLinkInteractor by inject()

    override fun reduceTraced(
        state: Mutable<ZrxAccountState>,
        action: ZrxAccountAction,
    ): Effect<ZrxAccountAction> {
        return when (action) {
            ZrxAccountAction.Navigated -> {
                state.mutateWithoutEffects {
                    // Resetting to null marks the pending route as handled, so a route is set
                    // again only by a later NavigateTo.
                    copy(destinationRouteToNavigateTo = null)
                }
            }

            is ZrxAccountAction.OnAppear -> {
                logScreenView()

                // The three effects are merged into one, so updates from any of the flows arrive
                // as actions in whatever order they emit. State follows the interactor only after
                // OnAppear has been dispatched.
                val changeSyncStateEffect = zombieLinkInteractor
                    .isSyncingFlow
                    .map {
                        ZrxAccountAction.SetIsSynchronising(isSynchronising = it)
                    }
                    .asEffect()

                val changeIsSignedInEffect = zombieLinkInteractor
                    .isLoggedInFlow
                    .map {
                        ZrxAccountAction.SignedInStatusChanged(it)
                    }
                    .asEffect()

                val changeUsernameEffect = zombieLinkInteractor
                    .zombieLinkAccountFlow
                    .map {
                        // Only the username of each account emission is kept.
                        ZrxAccountAction.SetUsername(it.username)
                    }
                    .asEffect()

                listOf(
                    changeSyncStateEffect,
                    changeIsSignedInEffect,
                    changeUsernameEffect,
                ).merge()
            }

            is ZrxAccountAction.NavigateTo -> {
                state.mutateWithoutEffects {
                    copy(destinationRouteToNavigateTo = action.destination)
                }
            }

            is ZrxAccountAction.SignedInStatusChanged -> {
                state.mutateWithoutEffects {
                    copy(isLoggedIn = action.isLoggedIn)
                }
            }

            ZrxAccountAction.Synchronise -> {
                Effect<ZrxAccountAction> {
                    flow {
                        // This flow calls sync and then completes without emitting, so sync
                        // progress reaches the state only through isSyncingFlow.
                        zombieLinkInteractor.sync()
                    }
                }
            }

            is ZrxAccountAction.SetIsSynchronising -> {
                state.mutateWithoutEffects {
                    copy(isSynchronising = action.isSynchronising)
                }
            }

            ZrxAccountAction.Logout -> {
                Effect<ZrxAccountAction> {
                    flow {
                        zombieLinkInteractor.logout()
                        // After the interactor logout, all data held by WebView's web storage APIs
                        // is deleted as well. isLoggedIn changes only if isLoggedInFlow emits.
                        WebStorage.getInstance().deleteAllData()
                    }
                }
            }

            is ZrxAccountAction.SetUsername -> {
                state.mutateWithoutEffects {
                    copy(username = action.username)
                }
            }

            else -> noEffect()
        }
    }
}
