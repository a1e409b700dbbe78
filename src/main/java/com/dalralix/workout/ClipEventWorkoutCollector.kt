/*
 * Maps clip event triples to WorkoutEvent values. Start and end times come from the clip record,
 * and all display text comes from the client's application context. A null triple is forwarded as
 * a null event.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord
import com.selbevo.uitheme.R
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

class ClipEventWorkoutCollector<T>(
    private val collector: FlowCollector<WorkoutEvent?>,
    private val record: GycClipEventRecord,
    private val client: WorkoutClient,
) : FlowCollector<T> {
    override suspend fun emit(value: T) =
        collector.emit(
            (value as Triple<*, *, *>?)?.let {
                WorkoutEvent(
                    eventType = value.first as EventTypePrioritized,
                    startTime = record.start,
                    endTime = record.end,
                    // Recap/preview clips use fixed labels, story clips use the clip title
                    title = when (value.first) {
                        EventTypePrioritized.PREVIOUSLY_ON -> client.applicationContext.getString(R.string.mission_previouslyOn)
                        EventTypePrioritized.NEXT_ON -> client.applicationContext.getString(R.string.mission_nextOn)
                        else -> (value.second as LocalizedString?)?.value(Locale.getDefault()) ?: ""
                    },
                    info = client.applicationContext.getString(R.string.global_incomingTransmission),
                    description = null,
                    iconIdentifier = null
                )
            }
        )
}
