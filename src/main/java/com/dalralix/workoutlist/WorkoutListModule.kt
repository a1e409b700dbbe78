/*
 * Koin bindings: the view model and the named reducer are built anew on each request, while one
 * WorkoutListClient is shared within each workoutListScope instance.
 */
package com.dalralix.workoutlist

import com.dalralix.kmmposable.Reducer
import org.koin.core.qualifier.named
import org.koin.dsl.module

val workoutListModule = module {
  factory { WorkoutListViewModel() }
  factory<Reducer<WorkoutListState, WorkoutListAction>>(named("workoutListReducer")) { WorkoutListReducer() }
  scope(named("workoutListScope")) { scoped { WorkoutListClient() } }
}
