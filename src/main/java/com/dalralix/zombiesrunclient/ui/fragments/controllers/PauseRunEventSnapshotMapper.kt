/*
 * Converts a stored pause record into a PauseRunEventSnapshot, which is a PauseEvent. Its start
 * and end EventTimes each combine a Date built from the record's date value with the record's game
 * time.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.gameengine.data.events.EventTime
import com.dalralix.zombiesrunclient.data.events.PauseEvent
import com.dalralix.zombiesrunclient.data.events.PauseRunEventSnapshot
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.PauseEventRecord
import java.util.Date

internal object PauseRunEventSnapshotMapper : Mapper<PauseEventRecord, PauseEvent> {
    override fun map(pauseEvent: PauseEventRecord?): PauseRunEventSnapshot {
        // Null input maps to a snapshot with both times null rather than to null.
        if (pauseEvent == null) {
            return PauseRunEventSnapshot(null, null)
        }
        val start: EventTime = EventTime(Date(pauseEvent.getDateStart()), pauseEvent.getGameTimeStart())
        val end: EventTime = EventTime(Date(pauseEvent.getDateEnd()), pauseEvent.getGameTimeEnd())
        return PauseRunEventSnapshot(start, end)
    }
}
