/*
 * Registers brand-selection dependencies with Koin: the view model, and a reducer bound under a
 * name as a factory, so each lookup builds a new instance.
 */
package com.dalralix.onboarding.brandSelection

import com.dalralix.kmmposable.Reducer
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal val brandSelectionModule = module {

    viewModel {
        BrandSelectionViewModel()
    }

    factory<Reducer<BrandSelectionState, BrandSelectionAction>>(qualifier = named("brandSelectionReducer")) {
        BrandSelectionReducer()
    }

}
