/*
 * Registers the workout feature with the Koin container: view models, reducers and, inside a named
 * scope, a client factory and two child stores taken from the workout store. The workout reducer
 * combines the feature's own reducer with the share-workout reducer, which four mapping lambdas
 * lift to the parent state and action. The child stores are scoped, so one scope instance returns
 * the same store for each name.
 */
package com.dalralix.workout

import com.dalralix.googlemap.fullScreen.GoogleMapAction
import com.dalralix.googlemap.fullScreen.GoogleMapViewModel
import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.Store
import com.dalralix.kmmposable.combine
import com.dalralix.kmmposable.optionalPullback
import com.dalralix.models.ReusableFactory
import com.dalralix.workout.share.ShareWorkoutAction
import com.dalralix.workout.share.ShareWorkoutReducer
import com.dalralix.workout.share.ShareWorkoutState
import com.dalralix.workout.share.ShareWorkoutViewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val workoutModule = module {

    // Parameters are read by position. The first value passed becomes recordId and the second
    // becomes workoutJustEnded, so callers must pass them in that order.
    factory { params ->
        WorkoutViewModel(
            recordId = params.get(),
            workoutJustEnded = params.get()
        )
    }

    factory<Reducer<WorkoutState, WorkoutAction>>(named("workoutReducer")) {
        // In the share reducer's mapping, toLocalAction yields null for any action other than
        // ShareWorkoutChildAction. toGlobalState writes the child's result back into a copy of the
        // parent state.
        combine(
            listOf(
                WorkoutReducer(),
                get<Reducer<ShareWorkoutState, ShareWorkoutAction>>(named("shareWorkoutReducer")).optionalPullback(
                    toLocalState = { it: WorkoutState -> it.shareWorkoutState },
                    toGlobalAction = { localAction: ShareWorkoutAction ->
                        WorkoutAction.ShareWorkoutChildAction(shareWorkoutAction = localAction)
                    },
                    toLocalAction = { parentAction: WorkoutAction ->
                        (parentAction as? WorkoutAction.ShareWorkoutChildAction)?.shareWorkoutAction
                    },
                    toGlobalState = { parentState: WorkoutState, childState: ShareWorkoutState ->
                        parentState.copy(
                            shareWorkoutState = childState
                        )
                    }
                )
            )
        )
    }

    scope(named("workoutScope")) {
        // A factory: the workout screens share the scope, and each gets a client of the record id it passes
        factory { params ->
            ReusableFactory {
                WorkoutClient(
                    recordId = params.get()
                )
            }
        }
        scoped(named("googleMapStore")) {
            // Both child stores come from the same workoutStore, looked up by name. Each wraps
            // child actions back into the matching WorkoutAction case.
            get<Store<WorkoutState, WorkoutAction>>(named("workoutStore")).optionalScope(
                toChildState = WorkoutState::googleMapState,
                fromChildAction = { it: GoogleMapAction -> WorkoutAction.GoogleMapChildAction(it) }
            )
        }
        scoped(named("shareWorkoutStore")) {
            get<Store<WorkoutState, WorkoutAction>>(named("workoutStore")).optionalScope(
                toChildState = WorkoutState::shareWorkoutState,
                fromChildAction = { it: ShareWorkoutAction -> WorkoutAction.ShareWorkoutChildAction(it) }
            )
        }
    }

    factory {
        GoogleMapViewModel()
    }
    factory {
        ShareWorkoutViewModel()
    }
    // This is the name the workout reducer factory looks up, so both qualifiers must stay
    // identical.
    factory<Reducer<ShareWorkoutState, ShareWorkoutAction>>(named("shareWorkoutReducer")){
        ShareWorkoutReducer()
    }
}
