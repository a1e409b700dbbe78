/*
 * Takes the engineStatus from each GumyochoEngineState and forwards it, so downstream gets one
 * status per state, repeats included.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.runengine.GumyochoEngineState
import com.dalralix.gumyocho.runengine.GumyochoEngineStatus
import kotlinx.coroutines.flow.FlowCollector

internal class ActiveRunEngineStatusCollector<T>(
    private val downstream: FlowCollector<GumyochoEngineStatus>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {

        // A value that is not a state fails this cast.
        val state = value as GumyochoEngineState

        val status = state.engineStatus

        downstream.emit(status)
    }
}
