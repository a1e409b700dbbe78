/*
 * Turns screen actions into ScreenState changes and follow-up effects for a screen built from
 * sections. OnAppear starts the long-running inputs: connectivity, the section list, and, on the
 * home screen, update checks, review prompts and a one-time deeplink check. Those inputs come back
 * as actions, which the plain state-copy branches then apply. Navigation is a two-step handshake:
 * a requested route stays in state until a Navigated action clears it. Clients come from Koin,
 * either through named reusable factories or through the "homeScopeId" scope.
 */
package com.dalralix.screen

import android.net.Uri
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.dalralix.gumyocho.models.content.NcsScreen
import com.dalralix.home.HomeClient
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.fireAndForget
import com.dalralix.kmmposable.mutateWithEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.ReusableFactory
import com.dalralix.models.ZrxDeeplinks
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.ZrxSharedPreferencesKey
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView
import com.dalralix.models.utils.NetworkUtils
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class ScreenReducer : BaseReducer<ScreenState, ScreenAction>(), AnalyticsContract, KoinComponent {
    override val screenName: String = "ScreenReducer"

    override fun reduceTraced(state: Mutable<ScreenState>, action: ScreenAction): Effect<ScreenAction> {
        // Each branch either copies state, returns an effect that produces more actions, or does
        // nothing, and any unmatched action falls through to noEffect. A route stored by
        // NavigateToRouteDestination stays set until Navigated resets it to null.
        return when (action) {
            is ScreenAction.NavigateToRouteDestination -> state.mutateWithoutEffects { copy(destinationRouteToNavigateTo = action.destinationRoute) }
            is ScreenAction.Navigated -> state.mutateWithoutEffects { copy(destinationRouteToNavigateTo = null) }
            is ScreenAction.OnAppear -> Effect {
                val screenType = action.screenType
                // A null screenType is logged as "HomeView", the same as a home screen.
                logScreenView(if (screenType is NcsScreen.ScreenType.BrandScreen) "BrandView" else "HomeView")
                val networkUtils = this.get<NetworkUtils>()
                // Each client is read from its named factory's reference and cast, so a factory
                // holding another type throws when the effect runs.
                val screenClient = this.get<ReusableFactory<*>>(named("screenClient")).reference as ScreenClient
                val homeClient = this.get<ReusableFactory<*>>(named("homeScope")).reference as HomeClient
                // Loading is set to true when the sections flow starts. With a null screenType
                // it is cleared again right after, since no sections will load.
                val inputs = mutableListOf(
                    networkUtils.isConnectedToNetwork().map { ScreenAction.ConnectionStatusChanged(it) },
                    (screenType?.let {
                        screenClient.getScreenSections(it).map { sections -> ScreenAction.SectionsLoaded(sections) }
                    } ?: flow<ScreenAction> { emit(ScreenAction.LoadingStatusChanged(loading = false)) }).onStart { emit(ScreenAction.LoadingStatusChanged(loading = true)) }
                )
                // Only the home screen adds these inputs, so a brand screen or a null screenType
                // gets just connectivity and sections.
                if (action.screenType is NcsScreen.ScreenType.HomeScreen) {
                    listOf(
                        homeClient.checkForUpdate().map {
                            // Any state other than the two "available" cases is reported as
                            // UpdateNotAvailable.
                            when (it) {
                                is HomeClient.UpdateState.UpdateAvailableToDownload -> ScreenAction.UpdateAvailableToDownload(it.appUpdateInfo)
                                is HomeClient.UpdateState.UpdateAvailableToInstall -> ScreenAction.UpdateAvailableToInstall
                                else -> ScreenAction.UpdateNotAvailable
                            }
                        },
                        homeClient.shouldAskForReview.map { ScreenAction.ShouldAskForReview(it) },
                        flowOf(ScreenAction.CheckAskForReview),
                        flowOf(ScreenAction.CheckDeeplinks)
                    ).forEach { inputs.add(it) }
                }
                // All input flows run at once, so actions from different sources can arrive in any
                // order.
                inputs.merge()
            }
            is ScreenAction.UpdateAvailableToDownload -> state.mutateWithoutEffects {
                // The update info is held only until UpdateFlowStarted clears it, so a started
                // download is not offered again.
                copy(appUpdateInfoForDownload = action.appUpdateInfo)
            }
            is ScreenAction.UpdateFlowStarted -> state.mutateWithoutEffects {
                copy(appUpdateInfoForDownload = null)
            }
            is ScreenAction.UpdateAvailableToInstall -> state.mutateWithoutEffects {
                copy(isReadyToInstallUpdate = true)
            }
            is ScreenAction.DismissInstallUpdate -> state.mutateWithoutEffects {
                copy(isReadyToInstallUpdate = false)
            }
            is ScreenAction.OnInstallUpdate -> state.mutateWithEffect(
                {
                    // The install prompt is hidden before the install call starts, whatever that
                    // call later does.
                    this.copy(isReadyToInstallUpdate = false)
                },
                {
                    // This HomeClient comes from the "homeScopeId" scope rather than the
                    // "homeScope" factory used in OnAppear.
                    val homeClient = getKoin().getScope("homeScopeId").get<HomeClient>()
                    fireAndForget { homeClient.installUpdate() }
                }
            )
            is ScreenAction.LoadingStatusChanged -> state.mutateWithoutEffects {
                copy(loading = action.loading)
            }
            is ScreenAction.SectionsLoaded -> state.mutateWithoutEffects {
                // Loading is cleared on every section emission, so it is false after the first
                // list arrives.
                copy(
                    screenItems = action.sections,
                    loading = false
                )
            }
            is ScreenAction.ItemSelected -> {
                // The "WRONG_DESTINATION" id is dropped. Any other id, for example "x", becomes
                // NavigateToRouteDestination("x").
                if (action.id == "WRONG_DESTINATION") noEffect()
                else ScreenAction.NavigateToRouteDestination(action.id).asEffect()
            }
            is ScreenAction.ShouldAskForReview -> state.mutateWithoutEffects {
                copy(shouldAskForReview = action.shouldAskForReview)
            }
            is ScreenAction.AskedForReview -> fireAndForget {
                this.getKoin().getScope("homeScopeId").get<HomeClient>().askedForReview()
            }
            is ScreenAction.CheckAskForReview -> try {
                // The catch below handles exceptions thrown while this effect is being built.
                // Those are recorded in Crashlytics and give no effect.
                fireAndForget {
                    val homeClient = this.getKoin().getScope("homeScopeId").get<HomeClient>()
                    homeClient.checkAskForReview()
                }
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                noEffect()
            }
            is ScreenAction.ConnectionStatusChanged -> state.mutateWithoutEffects {
                copy(isNetworkReachable = action.isConnected)
            }
            is ScreenAction.CheckDeeplinks -> try {
                // Preferences are read and written during the reduce itself, not inside an effect.
                val zrxSharedPreferences = this.get<ZrxSharedPreferences>()
                val zrxDeeplinks = this.get<ZrxDeeplinks>()
                val deeplink = zrxSharedPreferences.getString(ZrxSharedPreferencesKey.DEEPLINK)
                // The stored deeplink is consumed so it is handled only once
                zrxSharedPreferences.saveString(ZrxSharedPreferencesKey.DEEPLINK, "")
                // A missing or empty stored deeplink gives no navigation.
                if (deeplink.isNullOrEmpty()) {
                    noEffect()
                } else {
                    // A null or empty route from processDeeplink gives no effect. A route "r"
                    // leads to NavigateToRouteDestination("r").
                    val route = zrxDeeplinks.processDeeplink(Uri.parse(deeplink))?.takeIf { it.isNotEmpty() }
                    route?.let { ScreenAction.NavigateToRouteDestination(it).asEffect() } ?: noEffect()
                }
            } catch (e: Exception) {
                // A failure in the preference, deeplink or URI steps is recorded and gives no
                // effect. If it comes before the save, the stored deeplink is left unconsumed.
                Firebase.crashlytics.recordException(e)
                noEffect()
            }
            else -> noEffect()
        }
    }
}
