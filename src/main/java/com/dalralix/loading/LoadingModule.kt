/*
 * Registers Koin bindings: a LoadingViewModel built from one caller-supplied parameter, and a new
 * LoadingReducer for each lookup of the "loadingReducer" qualifier.
 */
package com.dalralix.loading

import com.dalralix.kmmposable.Reducer
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val loadingModule = module {
    viewModel { params -> LoadingViewModel(params.get()) }
    factory<Reducer<LoadingState, LoadingAction>>(named("loadingReducer")) { LoadingReducer() }
}
