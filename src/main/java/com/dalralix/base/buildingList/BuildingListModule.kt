/*
 * Registers Koin bindings: a new view model and a new named reducer on every request, and one
 * BuildingClient per buildingListScope instance.
 */
package com.dalralix.base.buildingList

import com.dalralix.base.buildingDetails.BuildingClient
import com.dalralix.kmmposable.Reducer
import org.koin.core.qualifier.named
import org.koin.dsl.module

val buildingListModule = module {
    factory {
        BuildingListViewModel()
    }

    factory<Reducer<BuildingListState, BuildingListAction>>(named("buildingListReducer")) { BuildingListReducer() }

    scope(named("buildingListScope")) {
        scoped { BuildingClient() }
    }
}
