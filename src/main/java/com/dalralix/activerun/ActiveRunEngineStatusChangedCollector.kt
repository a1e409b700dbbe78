/*
 * Turns each incoming engine status into a RunEngineStatusChanged action and emits it downstream,
 * one action per value.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.runengine.GumyochoEngineStatus
import kotlinx.coroutines.flow.FlowCollector

internal class ActiveRunEngineStatusChangedCollector<T>(
    private val downstream: FlowCollector<ActiveRunAction.RunEngineStatusChanged>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {

        // The source must emit GumyochoEngineStatus values; any other type fails this cast.
        val status = value as GumyochoEngineStatus

        val action = ActiveRunAction.RunEngineStatusChanged(status)

        downstream.emit(action)
    }
}
