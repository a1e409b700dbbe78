/*
 * Passes on each engine state's firingGameCommands list unchanged, one emit per upstream value.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.runengine.GumyochoEngineState
import com.dalralix.gumyocho.runengine.gameDriver.GameCommand
import kotlinx.coroutines.flow.FlowCollector

/**
 * Extracts the firing game commands list from each GumyochoEngineState.
 */
class FiringGameCommandsCollector(
    internal val downstream: FlowCollector<List<GameCommand>>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A value that is not a GumyochoEngineState throws ClassCastException here, ending the
        // collection.
        val firingGameCommands = (value as GumyochoEngineState).firingGameCommands
        downstream.emit(firingGameCommands)
    }
}
