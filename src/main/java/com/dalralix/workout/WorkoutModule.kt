package com.dalralix.workout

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

    // Parameters are read in the order the caller passes them: the workout id first, then the
    // preview flag.
    factory { params ->
        WorkoutViewModel(
            workoutId = params.get(),
            isPreviewMode = params.get()
        )
    }

    // Both reducers see every action. The share reducer only gets actions that unwrap from
    // ShareWorkoutChildAction, and its result is written back into shareWorkoutState.
    factory(named("workoutReducer")) {
        combine(
            listOf(
                WorkoutReducer(),
                get<Reducer<ShareWorkoutState, ShareWorkoutAction>>(named("shareWorkoutReducer")).optionalPullback(
                    toChildState = { it.shareWorkoutState },
                    fromLocalAction = { localAction ->
                        WorkoutAction.ShareWorkoutChildAction(shareWorkoutAction = localAction)
                    },
                    fromParentAction = { parentAction ->
                        (parentAction as? WorkoutAction.ShareWorkoutChildAction)?.shareWorkoutAction
                    },
                    fromParentState = { parentState, childState ->
                        parentState.copy(
                            shareWorkoutState = childState
                        )
                    }
                )
            )
        )
    }

    scope(named("workoutScope")) {
        // The client is created lazily from the workout id passed as a parameter
        scoped { params ->
            ReusableFactory {
                WorkoutClient(
                    workoutId = params.get()
                )
            }
        }
        // Scoped, so every lookup within one workoutScope gets the same child store. Map actions
        // are wrapped into the parent action type before reaching the workout store.
        scoped(named("googleMapStore")) {
            get<Store<WorkoutState, WorkoutAction>>(named("workoutStore")).optionalScope(
                childState = WorkoutState::googleMapState,
                fromChildAction = { WorkoutAction.GoogleMapChildAction(it) }
            )
        }
        scoped(named("shareWorkoutStore")) {
            get<Store<WorkoutState, WorkoutAction>>(named("workoutStore")).optionalScope(
                childState = WorkoutState::shareWorkoutState,
                fromChildAction = { WorkoutAction.ShareWorkoutChildAction(it) }
            )
        }
    }

    factory {
        GoogleMapViewModel()
    }
    factory {
        ShareWorkoutViewModel()
    }
    // This qualifier must match the one the combined workout reducer looks up.
    factory<Reducer<ShareWorkoutState, ShareWorkoutAction>>(named("shareWorkoutReducer")){
        ShareWorkoutReducer()
    }
}
