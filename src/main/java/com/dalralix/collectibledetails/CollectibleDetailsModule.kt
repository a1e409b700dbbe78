package com.dalralix.collectibledetails

import com.dalralix.kmmposable.Reducer
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val collectibleDetailsModule = module {
    // The collectible id is required: the route always carries one.
    viewModel { params -> CollectibleDetailsViewModel(params.get<String>()) }

    factory<Reducer<CollectibleDetailsState, CollectibleDetailsAction>>(named("collectibleDetailsReducer")) {
        CollectibleDetailsReducer()
    }
}
