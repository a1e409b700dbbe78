/*
 * Binds one action so StatisticsReducer.reduceLambda11 can later run as a state-to-state function.
 */
package com.dalralix.statistics

internal class StatisticsReducerLambda11(private val action: StatisticsAction) : (StatisticsState) -> StatisticsState {
    override fun invoke(state: StatisticsState) = StatisticsReducer.reduceLambda11(action, state)
}
