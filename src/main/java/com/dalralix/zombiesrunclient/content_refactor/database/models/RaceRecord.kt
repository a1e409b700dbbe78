/*
 * Stores a race as a Room row in the RaceRecords table, keyed by documentName and indexed on
 * sortOrder. The row holds optional share texts and prerequisites, and snapshot turns them into a
 * Race.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.content.race.Race
import com.dalralix.zombiesrunclient.content_refactor.database.PrerequisitesTypeConverter

import kotlin.jvm.JvmSuppressWildcards

@JvmSuppressWildcards
@Entity(
    tableName = "RaceRecords",
    indices = [
        Index("sortOrder")
    ]
)
data class RaceRecord(
    @PrimaryKey
    override var documentName: String
) : BaseRecordObject<Race>() {

    /**
     * Both share texts can be null and start as null; they are passed to Race unchanged.
     */
    var postRunShareTitle: String? = null
    var postRunShareCaption: String? = null

    /**
     * Room stores this field through PrerequisitesTypeConverter. It defaults to a Prerequisites
     * built from three null arguments.
     */
    @TypeConverters(PrerequisitesTypeConverter::class)
    var prerequisites: Prerequisites = Prerequisites(null, null, null)

    /**
     * resourceProvider is not used, so null works; the Race is built only from the three stored
     * fields.
     */
    override fun snapshot(resourceProvider: DocumentResourceProvider?): Race {
        return Race(postRunShareTitle, postRunShareCaption, prerequisites)
    }
}
