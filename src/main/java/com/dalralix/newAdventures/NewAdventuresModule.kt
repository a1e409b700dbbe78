/*
 * Koin definitions for this feature; factory scope builds a fresh instance on every lookup.
 */
package com.dalralix.newAdventures

import com.dalralix.kmmposable.Reducer
import org.koin.core.qualifier.named
import org.koin.dsl.module

val newAdventuresModule = module {
    factory { NewAdventuresViewModel() }
    factory<Reducer<NewAdventuresState, NewAdventuresAction>>(named("newAdventuresReducer")) { NewAdventuresReducer() }
}
