/*
 * Koin wiring for the account view model and its reducer.
 */
package com.dalralix.more.zrxAccount

import com.dalralix.kmmposable.Reducer
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val zrxAccountModule = module {
    viewModel {
        ZrxAccountViewModel()
    }
    // The qualifier separates it from other reducers of this type, and the factory makes a new one
    // per lookup.
    factory<Reducer<ZrxAccountState, ZrxAccountAction>>(qualifier = named("zrxAccountReducer")) {
        ZrxAccountReducer()
    }
}
