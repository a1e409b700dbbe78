/*
 * Second stage of the clip pipeline: it feeds each triple from the wrapped flow through
 * ClipEventWorkoutCollector, which yields nullable WorkoutEvent values for this record and client.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ClipEventWorkoutFlow(
    private val flow: Flow<Triple<EventTypePrioritized, LocalizedString?, NcsEpisode?>?>,
    private val record: GycClipEventRecord,
    private val client: WorkoutClient
) : Flow<WorkoutEvent?> {
    override suspend fun collect(collector: FlowCollector<WorkoutEvent?>) {
        // Nothing is buffered, so each triple is converted and emitted in the collecting
        // coroutine.
        flow.collect(ClipEventWorkoutCollector(collector, record, client))
    }
}
