/*
 * Quits the run by emitting RunQuit to the collector and then calling the connection's stop.
 */
package com.dalralix.activerun

import com.dalralix.activerun.service.ActiveRunServiceConnection
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun quitRunFlowEffect(
    connection: ActiveRunServiceConnection,
    collector: FlowCollector<ActiveRunAction>,
) {
    collector.emit(ActiveRunAction.RunQuit)
    // Whatever onStop returns is ignored here.
    connection.onStop()
}
