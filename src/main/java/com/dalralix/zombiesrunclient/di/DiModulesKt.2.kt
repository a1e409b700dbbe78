/*
 * Declares Koin dependency modules: one builds billing and membership singletons from a
 * caller-supplied key and SharedPreferences, and each of the rest derives a feature store from the
 * shared app store. Every feature module opens a named scope whose scoped store takes the
 * Store<AppState, AppAction> registered under the appStore qualifier. It narrows that store to one
 * AppState property and turns the feature's local actions into the matching AppAction case. The
 * app store must therefore be resolvable in the same container before any feature scope is asked
 * for its store.
 */
package com.dalralix.zombiesrunclient.di

import android.content.SharedPreferences
import com.dalralix.kmmposable.Store
import com.dalralix.lightbox.LightboxAction
import com.dalralix.membership.client.SubscriptionCodes
import com.dalralix.membership.client.ZombieLinkProvider
import com.dalralix.more.downloads.DownloadsAction
import com.dalralix.more.settings.healthConnect.HealthConnectAction
import com.dalralix.more.support.SupportAction
import com.dalralix.statistics.StatisticsAction
import com.dalralix.subscriptions.MembershipManager
import com.dalralix.subscriptions.billing.ProductCodeProvider
import com.dalralix.trainingplans.collection.TrainingPlanCollectionAction
import com.dalralix.trainingplans.details.TrainingPlanDetailsAction
import com.dalralix.virtualraces.VirtualRacesDetailAction
import com.dalralix.zombiesrunclient.appFeature.AppAction
import com.dalralix.zombiesrunclient.appFeature.AppReducer
import com.dalralix.zombiesrunclient.appFeature.AppState
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Billing codes, link provider, membership manager and the app reducer as singletons.
private fun platformModule(key: String, preferences: SharedPreferences) = module {
    // Both are bound to interface types, so only lookups by ProductCodeProvider or
    // MembershipManager.ZombieLinkProvider find them; a lookup by the concrete class finds no
    // definition.
    single<ProductCodeProvider> { SubscriptionCodes() }
    single<MembershipManager.ZombieLinkProvider> { ZombieLinkProvider() }
    single {
        // The four get() arguments are resolved by the constructor's parameter types on first
        // resolution, since single is lazy by default. Each call of the key lambda builds a new
        // CharArray from key, while the preferences lambda always returns the object captured when
        // platformModule was called.
        MembershipManager(
                get(),
                { key.toCharArray() },
                { preferences },
                get(),
                get(),
                true
        )
    }
    // AppReducer takes no arguments and is built once per Koin container, so every consumer shares
    // that instance.
    single { AppReducer() }
}

// Each child store is scoped off the app store, reading its slice of AppState
// and wrapping its local actions into the matching AppAction.
private val healthConnectModule = module {
    // The scope name and store qualifier strings must match the names used to open the scope and
    // fetch its store. A mismatch shows up only at resolution time.
    scope(named("healthConnectState")) {
        // scoped keeps one store per open scope instance, so a newly opened scope builds a fresh
        // child store.
        scoped(qualifier = named("healthConnectStore")) {
            // The app store is looked up by the appStore qualifier whenever a scope builds its
            // store. If no such definition exists, Koin throws at this call.
            get<Store<AppState, AppAction>>(qualifier = named("appStore")).optionalScope(
                    { parentState: AppState -> parentState.healthConnectState },
                    { localAction: HealthConnectAction -> AppAction.HealthConnectChildAction(localAction) }
            )
        }
    }
}

private val supportModule = module {
    scope(named("supportState")) {
        scoped(qualifier = named("supportStore")) {
            get<Store<AppState, AppAction>>(qualifier = named("appStore")).optionalScope(
                    { parentState: AppState -> parentState.supportState },
                    { localAction: SupportAction -> AppAction.SupportChildAction(localAction) }
            )
        }
    }
}

private val downloadsModule = module {
    scope(named("downloadsState")) {
        scoped(qualifier = named("downloadsStore")) {
            get<Store<AppState, AppAction>>(qualifier = named("appStore")).optionalScope(
                    { parentState: AppState -> parentState.downloadsState },
                    { localAction: DownloadsAction -> AppAction.DownloadsChildAction(localAction) }
            )
        }
    }
}

private val trainingPlanCollectionModule = module {
    scope(named("trainingPlanCollectionState")) {
        scoped(qualifier = named("trainingPlanCollectionStore")) {
            get<Store<AppState, AppAction>>(qualifier = named("appStore")).optionalScope(
                    { parentState: AppState -> parentState.trainingPlanCollectionState },
                    { localAction: TrainingPlanCollectionAction -> AppAction.TrainingPlanCollectionChildAction(localAction) }
            )
        }
    }
}

private val trainingPlanDetailsModule = module {
    scope(named("trainingPlanDetailsState")) {
        scoped(qualifier = named("trainingPlanDetailsStore")) {
            get<Store<AppState, AppAction>>(qualifier = named("appStore")).optionalScope(
                    { parentState: AppState -> parentState.trainingPlanDetailsState },
                    { localAction: TrainingPlanDetailsAction -> AppAction.TrainingPlanDetailsChildAction(localAction) }
            )
        }
    }
}

private val virtualRacesDetailsModule = module {
    scope(named("virtualRacesDetailsState")) {
        scoped(qualifier = named("virtualRacesDetailsStore")) {
            // The selector reads virtualRacesDetailState, while the scope and store names use the
            // plural Details. Lookups must use the strings exactly as written.
            get<Store<AppState, AppAction>>(qualifier = named("appStore")).optionalScope(
                    { parentState: AppState -> parentState.virtualRacesDetailState },
                    { localAction: VirtualRacesDetailAction -> AppAction.VirtualRacesDetailChildAction(localAction) }
            )
        }
    }
}

private val statisticsModule = module {
    scope(named("statisticsState")) {
        scoped(qualifier = named("statisticsStore")) {
            get<Store<AppState, AppAction>>(qualifier = named("appStore")).optionalScope(
                    { parentState: AppState -> parentState.statisticsState },
                    { localAction: StatisticsAction -> AppAction.StatisticsChildAction(localAction) }
            )
        }
    }
}

private val lightboxModule = module {
    scope(named("lightboxState")) {
        scoped(qualifier = named("lightboxStore")) {
            // As in the other modules, the AppState property read here and the AppAction case used
            // must belong to the same feature.
            get<Store<AppState, AppAction>>(qualifier = named("appStore")).optionalScope(
                    { parentState: AppState -> parentState.lightboxState },
                    { localAction: LightboxAction -> AppAction.LightboxChildAction(localAction) }
            )
        }
    }
}
