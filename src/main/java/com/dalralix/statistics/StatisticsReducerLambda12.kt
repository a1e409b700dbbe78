/*
 * Binds one action so StatisticsReducer.reduceLambda12 can later run as a state-to-state function.
 */
package com.dalralix.statistics

internal class StatisticsReducerLambda12(private val action: StatisticsAction) : (StatisticsState) -> StatisticsState {
    override fun invoke(state: StatisticsState) = StatisticsReducer.reduceLambda12(action, state)
}
