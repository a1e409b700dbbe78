/*
 * Exposes each upstream engine state's firing command list; every collect starts a new upstream
 * collection through a fresh FiringGameCommandsCollector wrapping the caller's collector.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.runengine.gameDriver.GameCommand
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that extracts the firing game commands list.
 */
class FiringGameCommandsFlow(
    internal val upstream: Flow<Any?>
) : Flow<List<GameCommand>> {

    override suspend fun collect(collector: FlowCollector<List<GameCommand>>) {
        upstream.collect(FiringGameCommandsCollector(collector))
    }
}
