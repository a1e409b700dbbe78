/*
 * Maps a Boolean flow to LoggedInStatusChanged actions; each call to collect starts a fresh
 * upstream collection, feeding every value through StatisticsReducerLoggedInCollector.
 */
package com.dalralix.statistics

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StatisticsReducerLoggedInFlow(
    private val upstream: Flow<Boolean>
): Flow<StatisticsAction.LoggedInStatusChanged> {
    override suspend fun collect(collector: FlowCollector<StatisticsAction.LoggedInStatusChanged>) {
        upstream.collect(StatisticsReducerLoggedInCollector(collector))
    }
}
