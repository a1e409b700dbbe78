/*
 * Room entity for one interstitial row, linked to its InterstitialListRecord through
 * listRecordName. Removing the list row cascades to these rows.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.zombiesrunclient.content_refactor.database.PrerequisitesTypeConverter
import kotlin.jvm.JvmSuppressWildcards

@Entity(
    tableName = "InterstitialRecords",
    foreignKeys = [
        ForeignKey(
            entity = InterstitialListRecord::class,
            parentColumns = arrayOf("documentName"),
            childColumns = arrayOf("listRecordName"),
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index(value = arrayOf("listRecordName"))]
)
@JvmSuppressWildcards
data class InterstitialRecord(
    val listRecordName: String,
    val interstitialRecordName: String,
) {
    // A value of 0 means unset, so each insert gets a fresh id. Two rows with identical names are
    // therefore stored as separate entries.
    @PrimaryKey(autoGenerate = true)
    var entityId: Int = 0

    var title: String? = null
    var body: String? = null

    // This field is nullable, so a row may have no prerequisites, and snapshot hands that null
    // straight to the Interstitial.
    @TypeConverters(PrerequisitesTypeConverter::class)
    var prerequisites: Prerequisites? = null

    var bannerFileName: String? = null
    // snapshot does not read this value; the order of interstitialRecords alone sets the order of
    // the built list.
    var sortOrder: Int = 0
}
