/*
 * Registers a Koin module that creates a new trophies shop view model and reducer each time one is
 * requested.
 */
package com.dalralix.trophies.shop

import com.dalralix.kmmposable.Reducer
import org.koin.core.qualifier.named
import org.koin.dsl.module

val trophiesShopModule = module {
    factory {
        TrophiesShopViewModel()
    }
    // Koin matches bindings by erased type, so callers must resolve this reducer with this name.
    factory<Reducer<TrophiesShopState, TrophiesShopAction>>(named("trophiesShopReducer")) {
        TrophiesShopReducer()
    }
}
