/*
 * Registers with Koin the Health Connect view model and its reducer.
 */
package com.dalralix.more.settings.healthConnect

import com.dalralix.kmmposable.Reducer
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val healthConnectModule = module {
    viewModel {
        HealthConnectViewModel()
    }
    // Each lookup creates a new reducer, and callers must request it by this qualifier.
    factory<Reducer<HealthConnectState, HealthConnectAction>>(qualifier = named(name = "healthConnectReducer")) {
        HealthConnectReducer()
    }
}
