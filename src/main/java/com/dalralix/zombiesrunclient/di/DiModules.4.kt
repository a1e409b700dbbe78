/*
 * Registers per-feature stores in Koin scopes, each derived from the store qualified as "appStore"
 * rather than built on its own. Every inline definition fetches that app store and calls
 * optionalScope with two function references: a selector that reads one feature's slice of
 * AppState and a wrapper that lifts the feature's action into an AppAction. State flows down from
 * the app store through the selector, and actions flow back up through the wrapper, so "appStore"
 * must be resolvable from the scope before any of these stores is requested. The ScopeDSL values
 * are configuration blocks meant to be applied to a Koin scope declaration.
 */
package com.dalralix.zombiesrunclient.di

import com.dalralix.base.buildingDetails.BuildingDetailsAction
import com.dalralix.base.buildingDetails.BuildingDetailsState
import com.dalralix.kmmposable.Store
import com.dalralix.more.MoreAction
import com.dalralix.more.MoreState
import com.dalralix.more.settings.SettingsAction
import com.dalralix.more.settings.SettingsState
import com.dalralix.more.settings.audio.AudioSettingsAction
import com.dalralix.more.settings.audio.AudioSettingsState
import com.dalralix.more.zrxAccount.ZrxAccountAction
import com.dalralix.more.zrxAccount.ZrxAccountState
import com.dalralix.trophies.cabinet.TrophiesCabinetAction
import com.dalralix.trophies.cabinet.TrophiesCabinetState
import com.dalralix.trophies.detail.TrophyDetailAction
import com.dalralix.trophies.detail.TrophyDetailState
import com.dalralix.trophies.shop.TrophiesShopAction
import com.dalralix.trophies.shop.TrophiesShopState
import com.dalralix.webview.WebViewAction
import com.dalralix.webview.WebViewState
import com.dalralix.zombiesrunclient.appFeature.AppAction
import com.dalralix.zombiesrunclient.appFeature.AppState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.ScopeDSL

// Each child store is the app store scoped down to one feature's state and actions.
private val buildingDetailsStore: Scope.(ParametersHolder) -> Store<BuildingDetailsState, BuildingDetailsAction> = { params ->

    val appStore: Store<AppState, AppAction> = get(named("appStore"))

    appStore.optionalScope(
        ::buildingDetailsStateSelector,
        ::buildingDetailsActionWrapper
    )
}

/**
 * Because the definition is scoped, Koin returns the same web view store for the life of one scope
 * instance and builds a new one for the next scope instance.
 */
private val webViewScope: ScopeDSL.() -> Unit = {

    scoped<Store>(named("webViewStore")) { params ->

        val appStore: Store = get(named("appStore"))

        // Actions sent to this store reach the app store as AppAction.WebViewChildAction, and its
        // state is appState.webViewState.
        appStore.optionalScope(
            ::webViewStateSelector,
            ::webViewActionWrapper
        )
    }
}

/**
 * Groups three trophy stores, so screens sharing one scope instance also share the same cabinet,
 * detail and shop store instances, all fed by the one app store.
 */
private val trophiesScope: ScopeDSL.() -> Unit = {

    scoped<Store>(named("trophiesCabinetStore")) { params ->

        val appStore: Store = get(named("appStore"))

        // Cabinet actions are wrapped as TrophiesCabinetChildAction before the app store sees
        // them.
        appStore.optionalScope(
            ::trophiesCabinetStateSelector,
            ::trophiesCabinetActionWrapper
        )
    }

    scoped<Store>(named("trophyDetailStore")) { params ->

        val appStore: Store = get(named("appStore"))

        // The detail store reads trophyDetailState, a separate slice from the cabinet's, so the
        // two stores change independently under the same parent.
        appStore.optionalScope(
            ::trophyDetailStateSelector,
            ::trophyDetailActionWrapper
        )
    }

    scoped<Store>(named("trophiesShopStore")) { params ->

        val appStore: Store = get(named("appStore"))

        // For example, an action a sent to this store arrives at the app store as
        // AppAction.TrophiesShopChildAction(a).
        appStore.optionalScope(
            ::trophiesShopStateSelector,
            ::trophiesShopActionWrapper
        )
    }
}

/**
 * Seven stores: the first four are built inline, and the last three are registered by passing
 * ready-made definition values instead of lambdas.
 */
private val moreScope: ScopeDSL.() -> Unit = {

    scoped<Store>(named("moreStore")) { params ->

        val appStore: Store = get(named("appStore"))

        appStore.optionalScope(
            ::moreStateSelector,
            ::moreActionWrapper
        )
    }

    scoped<Store>(named("zrxAccountStore")) { params ->

        val appStore: Store = get(named("appStore"))

        appStore.optionalScope(
            ::zrxAccountStateSelector,
            ::zrxAccountActionWrapper
        )
    }

    scoped<Store>(named("settingsStore")) { params ->

        val appStore: Store = get(named("appStore"))

        appStore.optionalScope(
            ::settingsStateSelector,
            ::settingsActionWrapper
        )
    }

    scoped<Store>(named("audioSettingsStore")) { params ->

        val appStore: Store = get(named("appStore"))

        // Audio settings have their own slice and action case, apart from the general settings
        // store, so actions for one never arrive as actions of the other.
        appStore.optionalScope(
            ::audioSettingsStateSelector,
            ::audioSettingsActionWrapper
        )
    }

    scoped<Store>(named("healthConnectStore"), healthConnectStore)

    scoped<Store>(named("supportStore"), supportStore)

    scoped<Store>(named("downloadsStore"), downloadsStore)
}

/**
 * Each selector and wrapper pair must name the same feature: the selector picks the slice the
 * child store reads, and the wrapper picks the AppAction case the parent handles, so a mismatch
 * would show one feature's state while sending actions to another.
 */
private fun buildingDetailsStateSelector(parentState: AppState) = parentState.buildingDetailsState
private fun buildingDetailsActionWrapper(localAction: BuildingDetailsAction): AppAction = AppAction.BuildingDetailsChildAction(localAction)

private fun webViewStateSelector(parentState: AppState) = parentState.webViewState
private fun webViewActionWrapper(localAction: WebViewAction): AppAction = AppAction.WebViewChildAction(localAction)

private fun trophyDetailStateSelector(parentState: AppState) = parentState.trophyDetailState
private fun trophyDetailActionWrapper(localAction: TrophyDetailAction): AppAction = AppAction.TrophyDetailChildAction(localAction)

private fun trophiesCabinetStateSelector(parentState: AppState) = parentState.trophiesCabinetState
private fun trophiesCabinetActionWrapper(localAction: TrophiesCabinetAction): AppAction = AppAction.TrophiesCabinetChildAction(localAction)

private fun trophiesShopStateSelector(parentState: AppState) = parentState.trophiesShopState
private fun trophiesShopActionWrapper(localAction: TrophiesShopAction): AppAction = AppAction.TrophiesShopChildAction(localAction)

private fun moreStateSelector(parentState: AppState) = parentState.moreState
private fun moreActionWrapper(localAction: MoreAction): AppAction = AppAction.MoreChildAction(localAction)

private fun zrxAccountStateSelector(parentState: AppState) = parentState.zrxAccountState
private fun zrxAccountActionWrapper(localAction: ZrxAccountAction): AppAction = AppAction.ZrxAccountChildAction(localAction)

private fun settingsStateSelector(parentState: AppState) = parentState.settingsState
private fun settingsActionWrapper(localAction: SettingsAction): AppAction = AppAction.SettingsChildAction(localAction)

private fun audioSettingsStateSelector(parentState: AppState) = parentState.audioSettingsState
private fun audioSettingsActionWrapper(localAction: AudioSettingsAction): AppAction = AppAction.AudioSettingsChildAction(localAction)
