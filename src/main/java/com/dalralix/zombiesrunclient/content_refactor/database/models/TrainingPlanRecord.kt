/*
 * Persists a training plan as a Room row in TrainingPlanRecords and assembles a TrainingPlan from
 * it. Prerequisites are stored through a type converter, but the workout list is not a column: it
 * must be set from TrainingPlanWorkoutRecord rows before snapshot is called. Equality and hashing
 * depend only on documentName.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlan
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlanWorkout
import com.dalralix.zombiesrunclient.content_refactor.database.PrerequisitesTypeConverter

@Entity(tableName = "TrainingPlanRecords", indices = [Index(value = ["sortOrder"])])
@JvmSuppressWildcards
data class TrainingPlanRecord(
    @PrimaryKey
    override var documentName: String
) : BaseRecordObject<TrainingPlan>() {

    var title: String = ""
    var teaser: String? = null
    var summary: String? = null

    var bannerFileName: String = ""

    /**
     * Defaults to a Prerequisites built from three nulls, so a new record always has a value for
     * the converter to store.
     */
    @TypeConverters(PrerequisitesTypeConverter::class)
    var prerequisites: Prerequisites = Prerequisites(
        null,
        null,
        null
    )

    @Ignore
    var workouts: List<TrainingPlanWorkoutRecord> = emptyList()

    /**
     * Maps each workout record to a TrainingPlanWorkout by copying seven fields, keeping the list
     * order.
     */
    override fun snapshot(resourceProvider: DocumentResourceProvider?): TrainingPlan {
        return TrainingPlan(
            documentName,
            title,
            teaser,
            summary,
            prerequisites,
            workouts.map { TrainingPlanWorkout(it.identifier, it.caption, it.activeDaysStart, it.activeDaysEnd, it.idealDay, it.goalUnit, it.goalValue) },
            bannerFileName,
            resourceProvider
        )
    }

    /**
     *  Object
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is TrainingPlanRecord &&
            documentName == other.documentName
    }

    override fun hashCode(): Int {
        return documentName.hashCode()
    }

    override fun toString(): String {
        return "TrainingPlanRecord(documentName=$documentName)"
    }
}
