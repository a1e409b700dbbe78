/*
 * Declares Koin factory bindings for the collection screen's view model and reducer, so each
 * lookup creates a new instance.
 */
package com.dalralix.trainingplans.collection

import com.dalralix.kmmposable.Reducer
import org.koin.core.qualifier.named
import org.koin.dsl.module

val trainingPlanCollectionModule = module {
    // The caller must supply a String parameter, which is passed to the view model constructor.
    factory { params -> TrainingPlanCollectionViewModel(params.get<String>()) }
    factory<Reducer<TrainingPlanCollectionState, TrainingPlanCollectionAction>>(named("trainingPlanCollectionReducer")) { TrainingPlanCollectionReducer() }
}
