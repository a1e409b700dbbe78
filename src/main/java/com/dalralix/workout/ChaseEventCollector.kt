/*
 * Turns chase documents into WorkoutEvent values for the downstream collector, combining each
 * document's title, labels and icon with the start, end and escape outcome stored in one
 * GycChaseEventRecord.
 */
package com.dalralix.workout

import com.dalralix.gumyocho.models.content.NcsChase
import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.playerdata.GycChaseEventRecord
import com.selbevo.uitheme.R

import java.util.Locale

import kotlinx.coroutines.flow.FlowCollector

internal class ChaseEventCollector(
    private val downstream: FlowCollector<WorkoutEvent?>,
    private val record: GycChaseEventRecord,
    private val client: WorkoutClient
) :
    FlowCollector<NcsDocument?> {
    override suspend fun emit(value: NcsDocument?) {
        downstream.emit(
            (value as NcsChase?)?.run {
                WorkoutEvent(
                    eventType = EventTypePrioritized.CHASE,
                    startTime = record.start,
                    endTime = record.end,
                    title = title.value(Locale.getDefault())
                        ?: client.applicationContext.getString(R.string.runLogs_route_chaseAnnotation),
                    info = if (record.escaped) {
                        // The record's escaped flag picks the success or failure label, and a
                        // missing label ends up as an empty string.
                        this.labelSuccess?.default
                    } else{
                        this.labelFailure?.default
                    }.orEmpty(),
                    description = null,
                    iconIdentifier = this.icon
                )
            }
        )
    }
}
