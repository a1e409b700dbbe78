/*
 * Converts a stored chase record into a ChaseRunEventSnapshot. The override's return type shows
 * that this snapshot is a ChaseEvent. Wall-clock and game-time values are paired into start and
 * end EventTimes.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.gameengine.data.events.EventTime
import com.dalralix.zombiesrunclient.data.events.ChaseEvent
import com.dalralix.zombiesrunclient.data.events.ChaseRunEventSnapshot
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.ChaseEventRecord
import java.util.Date

internal object ChaseRunEventSnapshotMapper : Mapper<ChaseEventRecord, ChaseEvent> {
    override fun map(chaseEvent: ChaseEventRecord?): ChaseRunEventSnapshot {
        // A null record still yields a snapshot with no times, not escaped and zero distance, so
        // callers never receive null.
        if (chaseEvent == null) {
            return ChaseRunEventSnapshot(null, null, false, null, 0.0)
        }
        val start: EventTime = EventTime(Date(chaseEvent.getDateStart()), chaseEvent.getGameTimeStart())
        val end: EventTime = EventTime(Date(chaseEvent.getDateEnd()), chaseEvent.getGameTimeEnd())
        return ChaseRunEventSnapshot(start, end, chaseEvent.getEscaped(), null, chaseEvent.getDistanceTravelled() ?: 0.0)
    }
}
