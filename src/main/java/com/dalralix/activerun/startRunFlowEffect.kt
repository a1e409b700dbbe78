/*
 * Begins the run in three steps: stop the countdown, emit RunInProgress, then call onStart.
 */
package com.dalralix.activerun

import com.dalralix.activerun.service.ActiveRunServiceConnection
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun startRunFlowEffect(
    connection: ActiveRunServiceConnection,
    collector: FlowCollector<ActiveRunAction>,
) {
    connection.stopCountdown()
    // Emitting suspends, so the collector has received RunInProgress before onStart is called.
    collector.emit(ActiveRunAction.RunInProgress)
    connection.onStart()
}
