/*
 * Koin module that creates a new TrophiesCabinetViewModel per request and binds the cabinet
 * reducer under a named qualifier.
 */
package com.dalralix.trophies.cabinet

import com.dalralix.kmmposable.Reducer
import org.koin.core.qualifier.named
import org.koin.dsl.module

val trophiesCabinetModule = module {
    factory {
        TrophiesCabinetViewModel()
    }
    factory<Reducer<TrophiesCabinetState, TrophiesCabinetAction>>(named("trophiesCabinetReducer")) {
        TrophiesCabinetReducer()
    }
}
