package com.dalralix.workout

import com.dalralix.gumyocho.models.playerdata.GycPauseEventRecord
import com.dalralix.models.toSecMinHour
import com.selbevo.uitheme.R

import kotlinx.coroutines.flow.FlowCollector

@PublishedApi
internal class PauseEventFlow(
    private val record: GycPauseEventRecord,
    private val client: WorkoutClient
) {

    suspend operator fun invoke(collector: FlowCollector<WorkoutEvent>): Unit {
        // Builds a single PAUSE event per invoke. The title comes from a string resource, and info
        // is end minus start formatted by toSecMinHour, so an end before the start gives a
        // negative duration.
        val event = WorkoutEvent(
            eventType = EventTypePrioritized.PAUSE,
            startTime = record.start,
            endTime = record.end,
            title = client.applicationContext.getString(R.string.global_paused),
            info = (record.end.time - record.start.time).toSecMinHour(),
            description = null,
            iconIdentifier = null
        )

        collector.emit(event)
    }
}
