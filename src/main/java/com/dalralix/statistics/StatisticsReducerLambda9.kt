/*
 * Binds one action so StatisticsReducer.reduceLambda9 can later run as a state-to-state function.
 */
package com.dalralix.statistics

internal class StatisticsReducerLambda9(private val action: StatisticsAction) : (StatisticsState) -> StatisticsState {
    override fun invoke(state: StatisticsState) = StatisticsReducer.reduceLambda9(action, state)
}
