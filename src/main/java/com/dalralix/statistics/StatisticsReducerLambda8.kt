/*
 * Binds one action so StatisticsReducer.reduceLambda8 can later run as a state-to-state function.
 */
package com.dalralix.statistics

internal class StatisticsReducerLambda8(private val action: StatisticsAction) : (StatisticsState) -> StatisticsState {
    override fun invoke(state: StatisticsState) = StatisticsReducer.reduceLambda8(action, state)
}
