/*
 * Registers Koin definitions for the virtual race detail screen and its nested image detail
 * feature. The parent reducer combines its own reducer with the image detail reducer, lifted into
 * parent state and actions. Child state lives in imageDetailState, and child actions travel
 * wrapped in VirtualRaceImageDetailChildAction. Inside virtualRacesDetailsScope, the image detail
 * store is derived from the parent store using the same mappings.
 */
package com.dalralix.virtualraces

import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.Store
import com.dalralix.kmmposable.combine
import com.dalralix.kmmposable.optionalPullback
import com.dalralix.virtualraces.imageDetail.VirtualRaceImageDetailAction
import com.dalralix.virtualraces.imageDetail.VirtualRaceImageDetailReducer
import com.dalralix.virtualraces.imageDetail.VirtualRaceImageDetailState
import com.dalralix.virtualraces.imageDetail.VirtualRaceImageDetailViewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val virtualRacesDetailModule = module {
    // Resolving this needs one String parameter from the caller, and each request builds a new
    // view model.
    factory { parametersHolder ->
        VirtualRacesDetailViewModel(parametersHolder.get<String>())
    }

    factory<Reducer<VirtualRacesDetailState, VirtualRacesDetailAction>>(named("virtualRacesDetailsReducer")) {
        // Only VirtualRaceImageDetailChildAction unwraps to a child action, and other parent
        // actions map to null. Child results are written back into imageDetailState through copy.
        combine(
            listOf(
                VirtualRacesDetailReducer(),
                get<Reducer<VirtualRaceImageDetailState, VirtualRaceImageDetailAction>>(named("virtualRaceImageDetailsReducer")).optionalPullback(
                    toLocalState = { it.imageDetailState },
                    toLocalAction = {
                        when (it) {
                            is VirtualRacesDetailAction.VirtualRaceImageDetailChildAction -> it.action
                            else -> null
                        }
                    },
                    toGlobalState = { parentState, state -> parentState.copy(imageDetailState = state) },
                    toGlobalAction = { VirtualRacesDetailAction.VirtualRaceImageDetailChildAction(it) }
                )
            )
        )
    }

    // Image detail dependencies
    factory { VirtualRaceImageDetailViewModel() }
    // This qualifier must match the name looked up inside the combined reducer above.
    factory<Reducer<VirtualRaceImageDetailState, VirtualRaceImageDetailAction>>(named("virtualRaceImageDetailsReducer")) { VirtualRaceImageDetailReducer() }
    scope(named("virtualRacesDetailsScope")) {
        // Each scope instance gets one child store, derived from the parent store named
        // virtualRacesDetailsStore, which must be resolvable from this scope.
        scoped<Store<VirtualRaceImageDetailState, VirtualRaceImageDetailAction>>(named("virtualRaceImageDetailsStore")) {
            get<Store<VirtualRacesDetailState, VirtualRacesDetailAction>>(
                named("virtualRacesDetailsStore")
            ).optionalScope(
                toChildState = { it.imageDetailState },
                fromChildAction = { it: VirtualRaceImageDetailAction -> VirtualRacesDetailAction.VirtualRaceImageDetailChildAction(it) }
            )
        }
    }
}
