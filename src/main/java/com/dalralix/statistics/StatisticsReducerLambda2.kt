/*
 * Binds one action so StatisticsReducer.reduceLambda2 can later run as a state-to-state function.
 */
package com.dalralix.statistics

internal class StatisticsReducerLambda2(private val action: StatisticsAction) : (StatisticsState) -> StatisticsState {
    override fun invoke(state: StatisticsState) = StatisticsReducer.reduceLambda2(action, state)
}
