/*
 * Koin module that builds a new trophy detail view model and reducer on each request.
 */
package com.dalralix.trophies.detail

import com.dalralix.kmmposable.Reducer
import org.koin.core.qualifier.named
import org.koin.dsl.module

val trophyDetailModule = module {
    factory { parametersHolder ->
        TrophyDetailViewModel(parametersHolder.get<String>())
    }

    // The qualifier means the reducer is resolved only by this name.
    factory<Reducer<TrophyDetailState, TrophyDetailAction>>(named("trophyDetailReducer")) {
        TrophyDetailReducer()
    }
}
