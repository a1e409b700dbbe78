/*
 * Defines, in one Koin module, how the app's Android services and per-feature stores are built.
 * Intent and PendingIntent are factories, so each injection builds a fresh object, while
 * AssetLoader and NetworkUtils are single instances shared app-wide. Each feature store lives in
 * the MainActivity scope and is built by asking the app store, looked up by the name "appStore",
 * for a derived store. That store reads its state through a selector on AppState and sends its
 * actions back wrapped in the matching AppAction child case, so all features share one state tree
 * and one dispatch path.
 */
package com.dalralix.zombiesrunclient.di

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.dalralix.activerun.ActiveRunAction
import com.dalralix.activerun.ActiveRunState
import com.dalralix.assetloader.AssetLoader
import com.dalralix.codex.main.CodexAction
import com.dalralix.codex.main.CodexState
import com.dalralix.episodedetail.EpisodeDetailAction
import com.dalralix.episodedetail.EpisodeDetailState
import com.dalralix.kmmposable.Store
import com.dalralix.loading.LoadingAction
import com.dalralix.loading.LoadingState
import com.dalralix.membership.MembershipAction
import com.dalralix.membership.MembershipState
import com.dalralix.models.ZrxHealthConnectManager
import com.dalralix.models.utils.NetworkUtils
import com.dalralix.nodeslists.NodesListAction
import com.dalralix.nodeslists.NodesListState
import com.dalralix.onboarding.OnboardingAction
import com.dalralix.onboarding.OnboardingState
import com.dalralix.workout.WorkoutAction
import com.dalralix.workout.WorkoutState
import com.dalralix.zombiesrunclient.MainActivity
import com.dalralix.zombiesrunclient.appFeature.AppAction
import com.dalralix.zombiesrunclient.appFeature.AppState
import com.dalralix.zombiesrunclient.components.healthConnect.ZrxHealthConnectManagerImp
import com.dalralix.zombiesrunclient.components.network.NetworkUtilsImp
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Koin wiring for the Android services and the per-feature stores; each feature store is a
// scoped view of the app store with its own state selector and action wrapper.
val parentModule = module {

    // The PendingIntent factory below asks for this exact Intent by its qualifier, so the two
    // names must stay identical.
    factory(named("MainActivityIntent")) {
        Intent(
            get<Context>(), MainActivity::class.java
        )
    }
    factory {
        // Request code 0 and the same target Intent are passed on every call; FLAG_IMMUTABLE is
        // combined bitwise with the extra flag value 0x10.
        PendingIntent.getActivity(
            get<Context>(),
            0,
            get<Intent>(named("MainActivityIntent")),
            PendingIntent.FLAG_IMMUTABLE or 0x10
        )
    }

    single { AssetLoader() }
    // Callers inject the NetworkUtils interface, and the constructor argument is resolved from the
    // container by type.
    single<NetworkUtils> { NetworkUtilsImp(get()) }

    // Because this is a factory, each injection gets a new ZrxHealthConnectManagerImp, and nothing
    // it holds is shared with other callers.
    factory<ZrxHealthConnectManager> { ZrxHealthConnectManagerImp(get()) }

    // A scoped store lives as long as the MainActivity scope it was resolved in, so a new activity
    // scope builds new feature stores over the same app store.
    scope<MainActivity> {
        scoped<Store<CodexState, CodexAction>>(named("codexStore")) {
            val appStore = get<Store<AppState, AppAction>>(named("appStore")) // Get the AppStore
            appStore.optionalScope( // Here instead of pass a child Store I send just the necessary
                // things to create a child feature
                { appState: AppState -> appState.codexState },
                { codexAction: CodexAction -> AppAction.CodexChildAction(action = codexAction) },
            )
        }
    }

    scope<MainActivity> {
        // Koin keys bindings by class, not type arguments, so these Store bindings differ only by
        // their names, and injection must name the one it wants.
        scoped<Store<LoadingState, LoadingAction>>(named("loadingStore")) {
            val appStore = get<Store<AppState, AppAction>>(named("appStore"))
            appStore.optionalScope(
                { appState: AppState -> appState.loadingState },
                { loadingAction: LoadingAction -> AppAction.LoadingChildAction(action = loadingAction) },
            )
        }
    }

    scope<MainActivity> {
        scoped<Store<OnboardingState, OnboardingAction>>(named("onboardingStore")) {
            val appStore = get<Store<AppState, AppAction>>(named("appStore"))
            appStore.optionalScope(
                { appState: AppState -> appState.onboardingState },
                { onboardingAction: OnboardingAction -> AppAction.OnboardingChildAction(action = onboardingAction) },
            )
        }
    }

    scope<MainActivity> {
        scoped<Store<EpisodeDetailState, EpisodeDetailAction>>(named("episodeDetailStore")) {
            val appStore = get<Store<AppState, AppAction>>(named("appStore"))
            appStore.optionalScope(
                { appState: AppState -> appState.episodeDetailState },
                { episodeDetailAction: EpisodeDetailAction -> AppAction.EpisodeDetailChildAction(action = episodeDetailAction) },
            )
        }
    }

    scope<MainActivity> {
        // The binding name is "nodesListsStore" while the state field is nodesListState, so
        // injection sites must use this exact spelling.
        scoped<Store<NodesListState, NodesListAction>>(named("nodesListsStore")) {
            val appStore = get<Store<AppState, AppAction>>(named("appStore"))
            appStore.optionalScope(
                { appState: AppState -> appState.nodesListState },
                { nodesListAction: NodesListAction -> AppAction.NodesListChildAction(action = nodesListAction) },
            )
        }
    }

    scope<MainActivity> {
        // For example, an ActiveRunAction sent to this store reaches the app store as
        // AppAction.ActiveRunChildAction(action = that action), and this store's state is
        // appState.activeRunState.
        scoped<Store<ActiveRunState, ActiveRunAction>>(named("activeRunStore")) {
            val appStore = get<Store<AppState, AppAction>>(named("appStore"))
            appStore.optionalScope(
                { appState: AppState -> appState.activeRunState },
                { activeRunAction: ActiveRunAction -> AppAction.ActiveRunChildAction(action = activeRunAction) },
            )
        }
    }

    scope<MainActivity> {
        scoped<Store<WorkoutState, WorkoutAction>>(named("workoutStore")) {
            val appStore = get<Store<AppState, AppAction>>(named("appStore"))
            appStore.optionalScope(
                { appState: AppState -> appState.workoutState },
                { workoutAction: WorkoutAction -> AppAction.WorkoutChildAction(action = workoutAction) },
            )
        }
    }

    scope<MainActivity> {
        scoped<Store<MembershipState, MembershipAction>>(named("membershipStore")) {
            // The app store is looked up only when this store is first resolved in the scope, not
            // when the module loads, so "appStore" must be resolvable by then.
            val appStore = get<Store<AppState, AppAction>>(named("appStore"))
            appStore.optionalScope(
                { appState: AppState -> appState.membershipState },
                { membershipAction: MembershipAction -> AppAction.MembershipChildAction(action = membershipAction) },
            )
        }
    }
}
