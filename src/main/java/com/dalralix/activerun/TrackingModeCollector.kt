/*
 * Forwards only the trackingMode of each settings value to the wrapped collector. It emits once
 * per settings value and does not filter out repeats.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.models.playerdata.GycTrackingSettings
import com.dalralix.gumyocho.models.playerdata.GycTrackingMode
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
internal class TrackingModeCollector(
    private val collector: FlowCollector<GycTrackingMode>,
) : FlowCollector<GycTrackingSettings> {
    override suspend fun emit(settings: GycTrackingSettings) {
        collector.emit(settings.trackingMode)
    }
}
