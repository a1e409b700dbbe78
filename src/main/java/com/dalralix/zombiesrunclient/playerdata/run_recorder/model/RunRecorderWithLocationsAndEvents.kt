/*
 * Room query result that loads one run row together with its location and event rows, matched
 * where each child's parentIdentityId equals the run's entityId.
 */
package com.dalralix.zombiesrunclient.playerdata.run_recorder.model

import androidx.room.Embedded
import androidx.room.Relation

class RunRecorderWithLocationsAndEvents {
    @Embedded
    lateinit var runRecorderRecord: RunRecorderRecord
    @Relation(
        entity = LocationRecord::class,
        parentColumn = "entityId",
        entityColumn = "parentIdentityId"
    )
    lateinit var locations: List<LocationRecord>
    @Relation(
        entity = EventRecord::class,
        parentColumn = "entityId",
        entityColumn = "parentIdentityId"
    )
    lateinit var events: List<EventRecord>
}
