/*
 * Forwards a resume request to the run service connection and suspends.
 */
package com.dalralix.activerun

import com.dalralix.activerun.service.ActiveRunServiceConnection

internal suspend fun resumeEffect(
    connection: ActiveRunServiceConnection,
) {
    connection.onResume()
}
