/*
 * Turns StatisticsReducer.reduceLambda13 into a state-to-state function that holds no data of its
 * own.
 */
package com.dalralix.statistics

internal class StatisticsReducerLambda13 : (StatisticsState) -> StatisticsState {
    override fun invoke(state: StatisticsState) = StatisticsReducer.reduceLambda13(state)
}
