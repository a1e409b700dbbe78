/*
 * Exposes the tracking mode as its own flow. Each collection collects the settings flow again
 * through a TrackingModeCollector, so every settings emission yields its mode.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.models.playerdata.GycTrackingMode
import com.dalralix.gumyocho.models.playerdata.GycTrackingSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TrackingModeFlow(
    private val flow: Flow<GycTrackingSettings>,
): Flow<GycTrackingMode> {
    override suspend fun collect(collector: FlowCollector<GycTrackingMode>) {
        flow.collect(
            collector = TrackingModeCollector(
                collector = collector
            )
        )
    }

}
