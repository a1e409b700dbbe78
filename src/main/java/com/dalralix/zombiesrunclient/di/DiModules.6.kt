/*
 * Registers in one Koin module fifteen feature sub-modules, a single app-wide Store and a
 * DispatcherProvider. Each feature call gets four lambdas that map between its own action and
 * state types and the app-level AppAction and AppState: wrap a child action, unwrap it from an
 * AppAction, read a state slice and write it back. The store starts from a default AppState, takes
 * its reducer by name and its dispatchers from the DispatcherProvider definition below, and runs
 * effects on the Application cast to a CoroutineScope. Koin builds both singles lazily on first
 * lookup, so their order in this block does not matter.
 */
package com.dalralix.zombiesrunclient.di

import com.dalralix.kmmposable.DispatcherProvider
import com.dalralix.kmmposable.Store
import com.dalralix.kmmposable.createStore
import com.dalralix.zombiesrunclient.appFeature.AppAction
import com.dalralix.zombiesrunclient.appFeature.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Parent module wiring that lifts each child feature's action and state into AppAction and
// AppState, plus the store and dispatcher providers.
internal val parentModule = module {
    // The four lambdas form a round trip: globalActionLess wraps a child action in
    // BaseBuilderChildAction, globalActionGetter takes the same action back out, and stateGetter
    // and stateSetter read and replace the baseBuilderState field. All four must name the same
    // variant and the same field, so that unwrapping a wrapped action gives back the original and
    // a written slice is read back unchanged.
    baseBuilderModule(
        globalActionLess = { childAction -> AppAction.BaseBuilderChildAction(childAction) },
        stateGetter = { parentState -> parentState.baseBuilderState },
        globalActionGetter = { parentAction ->
            when (parentAction) {
                is AppAction.BaseBuilderChildAction -> parentAction.action
                else -> null
            }
        },
        stateSetter = { parentState, state ->
            parentState.copy(baseBuilderState = state)
        }
    )
    // globalActionGetter returns null for every AppAction that is not a BuildingListChildAction.
    // For example, BuildingListChildAction(a) yields a, while a BaseBuilderChildAction yields
    // null.
    buildingListModule(
        globalActionLess = { childAction -> AppAction.BuildingListChildAction(childAction) },
        stateGetter = { parentState -> parentState.buildingListState },
        globalActionGetter = { parentAction ->
            when (parentAction) {
                is AppAction.BuildingListChildAction -> parentAction.action
                else -> null
            }
        },
        stateSetter = { parentState, state ->
            parentState.copy(buildingListState = state)
        }
    )
    // stateSetter(parent, s) returns parent.copy with only buildingDetailsState set to s, and
    // keeps every other slice as parent had it. stateGetter on that result then returns s.
    buildingDetailsModule(
        globalActionLess = { childAction -> AppAction.BuildingDetailsChildAction(childAction) },
        stateGetter = { parentState -> parentState.buildingDetailsState },
        globalActionGetter = { parentAction ->
            when (parentAction) {
                is AppAction.BuildingDetailsChildAction -> parentAction.action
                else -> null
            }
        },
        stateSetter = { parentState, state ->
            parentState.copy(buildingDetailsState = state)
        }
    )
    moreModule(
        globalActionLess = { childAction -> AppAction.MoreChildAction(childAction) },
        stateGetter = { parentState -> parentState.moreState },
        globalActionGetter = { parentAction ->
            when (parentAction) {
                is AppAction.MoreChildAction -> parentAction.action
                else -> null
            }
        },
        stateSetter = { parentState, state ->
            parentState.copy(moreState = state)
        }
    )
    zrxAccountModule(
        globalActionLess = { childAction -> AppAction.ZrxAccountChildAction(childAction) },
        stateGetter = { parentState -> parentState.zrxAccountState },
        globalActionGetter = { parentAction ->
            when (parentAction) {
                is AppAction.ZrxAccountChildAction -> parentAction.action
                else -> null
            }
        },
        stateSetter = { parentState, state ->
            parentState.copy(zrxAccountState = state)
        }
    )
    settingsModule(
        globalActionLess = { childAction -> AppAction.SettingsChildAction(childAction) },
        stateGetter = { parentState -> parentState.settingsState },
        globalActionGetter = { parentAction ->
            when (parentAction) {
                is AppAction.SettingsChildAction -> parentAction.action
                else -> null
            }
        },
        stateSetter = { parentState, state ->
            parentState.copy(settingsState = state)
        }
    )
    audioSettingsModule(
        globalActionLess = { childAction -> AppAction.AudioSettingsChildAction(childAction) },
        stateGetter = { parentState -> parentState.audioSettingsState },
        globalActionGetter = { parentAction ->
            when (parentAction) {
                is AppAction.AudioSettingsChildAction -> parentAction.action
                else -> null
            }
        },
        stateSetter = { parentState, state ->
            parentState.copy(audioSettingsState = state)
        }
    )
    // Each when has one matching branch plus an else that returns null. A new AppAction variant
    // therefore needs no change in the existing blocks; only a new feature needs a block of its
    // own like this one.
    healthConnectModule(
        globalActionLess = { childAction -> AppAction.HealthConnectChildAction(childAction) },
        stateGetter = { parentState -> parentState.healthConnectState },
        globalActionGetter = { parentAction ->
            when (parentAction) {
                is AppAction.HealthConnectChildAction -> parentAction.action
                else -> null
            }
        },
        stateSetter = { parentState, state ->
            parentState.copy(healthConnectState = state)
        }
    )
    supportModule(
        globalActionLess = { childAction -> AppAction.SupportChildAction(childAction) },
        stateGetter = { parentState -> parentState.supportState },
        globalActionGetter = { parentAction ->
            when (parentAction) {
                is AppAction.SupportChildAction -> parentAction.action
                else -> null
            }
        },
        stateSetter = { parentState, state ->
            parentState.copy(supportState = state)
        }
    )
    trainingPlanCollectionModule(
        globalActionLess = { childAction -> AppAction.TrainingPlanCollectionChildAction(childAction) },
        stateGetter = { parentState -> parentState.trainingPlanCollectionState },
        globalActionGetter = { parentAction ->
            when (parentAction) {
                is AppAction.TrainingPlanCollectionChildAction -> parentAction.action
                else -> null
            }
        },
        stateSetter = { parentState, state ->
            parentState.copy(trainingPlanCollectionState = state)
        }
    )
    trainingPlanDetailsModule(
        globalActionLess = { childAction -> AppAction.TrainingPlanDetailsChildAction(childAction) },
        stateGetter = { parentState -> parentState.trainingPlanDetailsState },
        globalActionGetter = { parentAction ->
            when (parentAction) {
                is AppAction.TrainingPlanDetailsChildAction -> parentAction.action
                else -> null
            }
        },
        stateSetter = { parentState, state ->
            parentState.copy(trainingPlanDetailsState = state)
        }
    )
    // The wrapper class, the is check and the state field must stay in step. For example, pairing
    // VirtualRacesDetailChildAction with trainingPlanDetailsState would mix two features' data.
    virtualRacesDetailModule(
        globalActionLess = { childAction -> AppAction.VirtualRacesDetailChildAction(childAction) },
        stateGetter = { parentState -> parentState.virtualRacesDetailState },
        globalActionGetter = { parentAction ->
            when (parentAction) {
                is AppAction.VirtualRacesDetailChildAction -> parentAction.action
                else -> null
            }
        },
        stateSetter = { parentState, state ->
            parentState.copy(virtualRacesDetailState = state)
        }
    )
    downloadsModule(
        globalActionLess = { childAction -> AppAction.DownloadsChildAction(childAction) },
        stateGetter = { parentState -> parentState.downloadsState },
        globalActionGetter = { parentAction ->
            when (parentAction) {
                is AppAction.DownloadsChildAction -> parentAction.action
                else -> null
            }
        },
        stateSetter = { parentState, state ->
            parentState.copy(downloadsState = state)
        }
    )
    statisticsModule(
        globalActionLess = { childAction -> AppAction.StatisticsChildAction(childAction) },
        stateGetter = { parentState -> parentState.statisticsState },
        globalActionGetter = { parentAction ->
            when (parentAction) {
                is AppAction.StatisticsChildAction -> parentAction.action
                else -> null
            }
        },
        stateSetter = { parentState, state ->
            parentState.copy(statisticsState = state)
        }
    )
    // lightboxModule is the last of the fifteen feature registrations. Each follows the same
    // pattern with its own AppAction variant and AppState field.
    lightboxModule(
        globalActionLess = { childAction -> AppAction.LightboxChildAction(childAction) },
        stateGetter = { parentState -> parentState.lightboxState },
        globalActionGetter = { parentAction ->
            when (parentAction) {
                is AppAction.LightboxChildAction -> parentAction.action
                else -> null
            }
        },
        stateSetter = { parentState, state ->
            parentState.copy(lightboxState = state)
        }
    )

    // Because this is a single, Koin creates one Store on the first lookup. Every later
    // get<Store>() in this Koin container returns that same instance.
    single<Store> {
        // AppState() with no arguments leaves every feature slice at its default value. Koin looks
        // up the reducer by the qualifier "appReducer" and throws while building the store if no
        // definition carries that name. The cast below needs the Application class to implement
        // CoroutineScope, or it throws ClassCastException at that same first lookup.
        createStore(
            initialState = AppState(),
            reducer = get(named("appReducer")),
            // The Application itself serves as the store's coroutine scope
            effectDispatcher = androidApplication() as CoroutineScope,
            dispatcherProvider = get()
        )
    }
    // The store's dispatcherProvider = get() resolves to this definition, as does any other
    // request for a DispatcherProvider in the container.
    single<DispatcherProvider> {
        // The anonymous object is created once, because its definition is a single. It only
        // forwards the standard kotlinx.coroutines dispatchers.
        object : DispatcherProvider {
            /**
             * Dispatchers.IO is the shared pool meant for blocking work such as file or network
             * access.
             */
            override val io: CoroutineDispatcher = Dispatchers.IO
            /**
             * Dispatchers.Default is a pool sized to the CPU core count, meant for computation
             * that does not block.
             */
            override val default: CoroutineDispatcher = Dispatchers.Default
            /**
             * On Android, Dispatchers.Main runs work on the main thread. It needs the Android
             * coroutines artifact at runtime, or any use of it throws.
             */
            override val main: MainCoroutineDispatcher = Dispatchers.Main
        }
    }
}
