/*
 * Koin factories: each request gets a new view model, and the reducer is bound under the qualifier
 * "statisticsReducer".
 */
package com.dalralix.statistics

import com.dalralix.kmmposable.Reducer
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal val statisticsModule = module {
    factory { StatisticsViewModel() }
    factory<Reducer<StatisticsState, StatisticsAction>>(qualifier = named("statisticsReducer")) { StatisticsReducer() }
}
