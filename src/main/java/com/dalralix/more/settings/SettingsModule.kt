/*
 * Koin module whose factories create a fresh settings view model and reducer on each lookup.
 */
package com.dalralix.more.settings

import com.dalralix.kmmposable.Reducer
import org.koin.core.qualifier.named
import org.koin.dsl.module

val settingsModule = module {
    factory { SettingsViewModel() }
    // Consumers get this reducer as Reducer<SettingsState, SettingsAction> by asking for this
    // qualifier.
    factory(named("settingsReducer")) {
        SettingsReducer() as Reducer<SettingsState, SettingsAction>
    }
}
