/*
 * Holds a reducer so that invoking this Effect calls StatisticsReducer.reduceLambda14 with that
 * reducer.
 */
package com.dalralix.statistics

import com.dalralix.kmmposable.Effect

internal class StatisticsReducerLambda14(private val reducer: StatisticsReducer) : Effect<StatisticsAction> {
    override fun invoke() = StatisticsReducer.reduceLambda14(reducer)
}
