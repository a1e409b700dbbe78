/*
 * Binds one action so StatisticsReducer.reduceLambda15 can later run as a state-to-state function.
 */
package com.dalralix.statistics

internal class StatisticsReducerLambda15(private val action: StatisticsAction) : (StatisticsState) -> StatisticsState {
    override fun invoke(state: StatisticsState) = StatisticsReducer.reduceLambda15(action, state)
}
