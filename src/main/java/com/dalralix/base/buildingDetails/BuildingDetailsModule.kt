/*
 * Registers Koin bindings for building details: new view models and reducers on each lookup, and
 * one BuildingClient per scope instance.
 */
package com.dalralix.base.buildingDetails

import com.dalralix.kmmposable.Reducer
import org.koin.core.qualifier.named
import org.koin.dsl.module

val buildingDetailsModule = module {

    // getOrNull yields null when no String parameter is passed, so callers may omit parameters.
    factory { params -> BuildingDetailsViewModel(params.getOrNull<String>()) }

    factory<Reducer<BuildingDetailsState, BuildingDetailsAction>>(named("buildingDetailsReducer")) { BuildingDetailsReducer() }

    scope(named("buildingDetailsScope")){
        scoped { BuildingClient() }
    }
}
