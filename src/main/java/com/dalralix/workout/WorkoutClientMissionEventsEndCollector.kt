/*
 * Turns an episode-and-brand pair into a mission-completed workout event tied to the record's end
 * time. The event text comes from the client's application context, and a null pair becomes a null
 * event.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.playerdata.GycMissionEventRecord
import com.selbevo.uitheme.R

import java.util.Locale

import kotlin.Pair

import kotlinx.coroutines.flow.FlowCollector

internal class WorkoutClientMissionEventsEndCollector(
        private val collector: FlowCollector<WorkoutEvent?>,
        private val record: GycMissionEventRecord,
        private val client: WorkoutClient,
) : FlowCollector<Pair<NcsEpisodeListItem, NcsBrand>?> {

    override suspend fun emit(value: Pair<NcsEpisodeListItem, NcsBrand>?) {
        collector.emit(
                value?.run {
                    // Start and end are both record.end, so the event is a single instant. The
                    // title uses the default locale and falls back to "" when absent, and the icon
                    // comes from the brand.
                    WorkoutEvent(
                            eventType = EventTypePrioritized.MISSION_COMPLETED,
                            startTime = record.end,
                            endTime = record.end,
                            title = first.title.value(Locale.getDefault()) ?: "",
                            info = client.applicationContext.getString(
                                    R.string.runLogs_event_completed
                            ),
                            description = null,
                            iconIdentifier = second.icon,
                    )
                }
        )
    }
}
