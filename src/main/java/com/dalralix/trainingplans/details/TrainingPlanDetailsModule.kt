/*
 * Registers the details reducer under a qualifier, a view model factory with an optional id, and a
 * client scoped to a named scope.
 */
package com.dalralix.trainingplans.details

import com.dalralix.kmmposable.Reducer
import org.koin.core.qualifier.named
import org.koin.dsl.module

val trainingPlanDetailsModule = module {
    factory<Reducer<TrainingPlanDetailsState, TrainingPlanDetailsAction>>(qualifier = named("trainingPlanDetailsReducer")) {
        TrainingPlanDetailsReducer()
    }

    factory {
        // getOrNull yields null when no String parameter is supplied.
        val trainingPlanId = it.getOrNull<String>()
        TrainingPlanDetailsViewModel(trainingPlanId)
    }

    scope(named("trainingPlanDetailsScope")) {
        scoped {
            TrainingPlanDetailsClient()
        }
    }
}
