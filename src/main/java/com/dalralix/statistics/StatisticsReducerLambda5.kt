/*
 * Turns StatisticsReducer.reduceLambda5 into a state-to-state function that holds no data of its
 * own.
 */
package com.dalralix.statistics

internal class StatisticsReducerLambda5 : (StatisticsState) -> StatisticsState {
    override fun invoke(state: StatisticsState) = StatisticsReducer.reduceLambda5(state)
}
