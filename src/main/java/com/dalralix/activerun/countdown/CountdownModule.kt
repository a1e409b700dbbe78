/*
 * Koin bindings for the countdown view model and reducer.
 */
package com.dalralix.activerun.countdown

import com.dalralix.kmmposable.Reducer
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val countDownModule = module {
    viewModel {
        CountdownViewModel()
    }

    // Factory, so each lookup by this qualifier builds a new CountdownReducer.
    factory<Reducer<CountdownState, CountdownAction>>(
        qualifier = named("countdownReducer")
    ) {
        CountdownReducer()
    }
}
