/*
 * Defines the Room table row for one recorded run: start and end times, elapsed time, distance,
 * steps, embedded personal-best columns, and a mission list stored as JSON text through
 * SimpleGamePlayableMissionListType.
 */
package com.dalralix.zombiesrunclient.playerdata.run_recorder.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.dalralix.zombiesrunclient.playerdata.run_recorder.SimpleGamePlayableMission
import kotlin.jvm.JvmSuppressWildcards

@Entity(
    tableName = "RunRecorderRecords"
)
@JvmSuppressWildcards
data class RunRecorderRecord(
    var startDate: Long? = null,
    var endDate: Long? = null,
    var elapsedTime: Double = 0.0,
    var totalDistance: Double = 0.0,
    var totalSteps: Int? = null,
    @Embedded var personalBests: PersonalBestsRecord? = null,
    @TypeConverters(SimpleGamePlayableMissionListType::class)
    var playableMissions: List<SimpleGamePlayableMission> = listOf()
) {
    /**
     * Left at 0 so Room generates the key on insert; child location and event rows link back to
     * this value.
     */
    @PrimaryKey(autoGenerate = true)
    var entityId: Long = 0
}
