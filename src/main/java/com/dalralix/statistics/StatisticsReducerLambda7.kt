/*
 * Turns StatisticsReducer.reduceLambda7 into a state-to-state function that holds no data of its
 * own.
 */
package com.dalralix.statistics

internal class StatisticsReducerLambda7 : (StatisticsState) -> StatisticsState {
    override fun invoke(state: StatisticsState) = StatisticsReducer.reduceLambda7(state)
}
