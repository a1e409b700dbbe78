/*
 * Forwards a skip-track request to the run service connection and suspends.
 */
package com.dalralix.activerun

import com.dalralix.activerun.service.ActiveRunServiceConnection

internal suspend fun skipMusicTrackEffect(
    connection: ActiveRunServiceConnection,
) {
    connection.onSkipMusicTrack()
}
