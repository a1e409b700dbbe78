/*
 * Forwards a clip replay request to the run service connection and suspends.
 */
package com.dalralix.activerun

import com.dalralix.activerun.service.ActiveRunServiceConnection

internal suspend fun replayClipEffect(
    connection: ActiveRunServiceConnection,
) {
    connection.onReplayClip()
}
