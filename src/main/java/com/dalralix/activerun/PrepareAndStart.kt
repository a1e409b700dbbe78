/*
 * Passes the episode and resume flag to the service connection, then reports the run as in
 * progress.
 */
package com.dalralix.activerun

import com.dalralix.activerun.service.ActiveRunServiceConnection

internal suspend fun ActiveRunServiceConnection.prepareAndStart(
    action: ActiveRunAction.PrepareAndStartRun,
): ActiveRunAction.RunInProgress {
    onPrepareAndStart(
        action.episode,
        action.shouldResume,
    )
    return ActiveRunAction.RunInProgress
}
