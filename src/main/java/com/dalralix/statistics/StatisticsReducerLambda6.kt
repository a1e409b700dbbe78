/*
 * Binds one action so StatisticsReducer.reduceLambda6 can later run as a state-to-state function.
 */
package com.dalralix.statistics

internal class StatisticsReducerLambda6(private val action: StatisticsAction) : (StatisticsState) -> StatisticsState {
    override fun invoke(state: StatisticsState) = StatisticsReducer.reduceLambda6(action, state)
}
