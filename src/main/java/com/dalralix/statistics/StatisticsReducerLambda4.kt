/*
 * Binds one action so StatisticsReducer.reduceLambda4 can later run as a state-to-state function.
 */
package com.dalralix.statistics

internal class StatisticsReducerLambda4(private val action: StatisticsAction) : (StatisticsState) -> StatisticsState {
    override fun invoke(state: StatisticsState) = StatisticsReducer.reduceLambda4(action, state)
}
