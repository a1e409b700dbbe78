/*
 * Room entity for one workout row in a training plan. listRecordName links it to the parent
 * TrainingPlanRecord's documentName, and deleting that parent cascades to its rows. Both
 * listRecordName and sortOrder are indexed.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "TrainingPlanWorkoutRecords",
    foreignKeys = [
        ForeignKey(onDelete = ForeignKey.CASCADE, entity = TrainingPlanRecord::class, parentColumns = arrayOf("documentName"), childColumns = arrayOf("listRecordName")),
    ],
    indices = [Index(value = ["listRecordName"]), Index(value = ["sortOrder"])]
)
@JvmSuppressWildcards
data class TrainingPlanWorkoutRecord(
    val listRecordName: String,
    var identifier: String)
{
    // Because entityId starts at 0, Room treats it as unset and assigns a fresh key on insert.
    @PrimaryKey(autoGenerate = true)
    var entityId: Int = 0

    var sortOrder: Int = 0
    var idealDay: Int = 0

    var goalUnit: String = ""
    var goalValue: Double = 0.0

    var activeDaysStart: Int = 0
    var activeDaysEnd: Int = 0

    var caption: String? = null
}
