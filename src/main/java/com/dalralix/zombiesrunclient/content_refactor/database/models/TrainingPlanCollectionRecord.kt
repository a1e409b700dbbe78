/*
 * Stores a training plan collection as a Room row in TrainingPlanCollectionRecords and converts it
 * into a TrainingPlanCollection through snapshot. The plan identifiers live in a single column via
 * StringListTypeConverter, and the table is indexed on sortOrder. equals and hashCode look only at
 * documentName, which keeps them consistent with each other and with the primary key.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import androidx.room.Entity
import androidx.room.Index
import androidx.room.TypeConverters
import androidx.room.PrimaryKey

import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.content.training_plan.collections.TrainingPlanCollection
import com.dalralix.zombiesrunclient.content_refactor.database.StringListTypeConverter

@Entity(tableName = "TrainingPlanCollectionRecords", indices = [Index(value = ["sortOrder"])])
@JvmSuppressWildcards
data class TrainingPlanCollectionRecord(
    @PrimaryKey
    override var documentName: String
) : BaseRecordObject<TrainingPlanCollection>() {

    var title: String = ""
    var caption: String? = null
    var detailedCaption: String? = null
    var bannerFileName: String = ""
    var iconFileName: String = ""

    var associatedColor: String = ""

    @TypeConverters(StringListTypeConverter::class)
    var planIdentifiers: List<String> = emptyList()

    /**
     * Copies the current field values into a new TrainingPlanCollection; caption and
     * detailedCaption may be null, and resourceProvider is passed on as given.
     */
    override fun snapshot(resourceProvider: DocumentResourceProvider?): TrainingPlanCollection {
        return TrainingPlanCollection(
            title,
            caption,
            detailedCaption,
            bannerFileName,
            iconFileName,
            planIdentifiers,
            associatedColor,
            resourceProvider
        )
    }

    /**
     *  Object
     */
    override fun equals(other: Any?): Boolean {
        return this === other || other is TrainingPlanCollectionRecord &&
            documentName == other.documentName
    }

    override fun hashCode(): Int {
        return documentName.hashCode()
    }

    override fun toString(): String {
        return "TrainingPlanCollectionRecord(documentName=$documentName)"
    }
}
