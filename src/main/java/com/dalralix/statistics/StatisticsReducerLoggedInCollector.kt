/*
 * Wraps each Boolean it receives in a LoggedInStatusChanged action and emits that to the
 * downstream collector, returning only once downstream has taken it.
 */
package com.dalralix.statistics

import kotlinx.coroutines.flow.FlowCollector

internal class StatisticsReducerLoggedInCollector(
    private val downstream: FlowCollector<StatisticsAction.LoggedInStatusChanged>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        downstream.emit(StatisticsAction.LoggedInStatusChanged(value))
    }
}
