/*
 * Starts the countdown for the action's duration and then prepares the action's episode, passing
 * its shouldResume flag.
 */
package com.dalralix.activerun

import com.dalralix.activerun.service.ActiveRunServiceConnection

internal suspend fun startCountdownAndPrepareRunEffect(
    connection: ActiveRunServiceConnection,
    action: ActiveRunAction.StartCountdownAndPrepareRun,
): ActiveRunAction.CountdownInProgress {
    connection.startCountdown(action.duration)
    connection.onPrepare(action.episode, action.shouldResume)

    // CountdownInProgress is returned whatever the two calls produced, as long as neither throws.
    return ActiveRunAction.CountdownInProgress
}
