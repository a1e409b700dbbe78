/*
 * Builds a flow of IsGpsRun actions over an untyped location flow, wrapping each collector in an
 * IsGpsRunCollector with the same flag.
 */
package com.dalralix.activerun

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IsGpsRunFlow(
    val that: Flow<*>,
    val isGpsRun: Boolean
) : Flow<ActiveRunAction.IsGpsRun> {

    override suspend fun collect(collector: FlowCollector<ActiveRunAction.IsGpsRun>) {
        that.collect(IsGpsRunCollector(collector, isGpsRun))
    }
}
