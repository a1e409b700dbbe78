/*
 * Turns StatisticsReducer.reduceLambda3 into a state-to-state function that holds no data of its
 * own.
 */
package com.dalralix.statistics

internal class StatisticsReducerLambda3 : (StatisticsState) -> StatisticsState {
    override fun invoke(state: StatisticsState) = StatisticsReducer.reduceLambda3(state)
}
