/*
 * Stops the run and turns the result of onStop into the next action.
 */
package com.dalralix.activerun

import com.dalralix.activerun.service.ActiveRunServiceConnection

internal suspend fun stopRunEffect(
    connection: ActiveRunServiceConnection,
): ActiveRunAction {
    val record = connection.onStop()

    // A null record from onStop gives DoNothing; otherwise RunEnded carries the record's localId.
    return if (record != null) {
        ActiveRunAction.RunEnded(record.localId)
    } else {
        ActiveRunAction.DoNothing
    }
}
