/*
 * Holds one mission category as a Room row under a MissionCategoriesRecord, linked by
 * listRecordName and deleted in cascade with it. Targets and both prerequisite sets are stored
 * through type converters, and snapshot in MissionCategoriesRecord reads these fields to build
 * category data.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.zombiesrunclient.content_refactor.database.PrerequisitesTypeConverter
import com.dalralix.zombiesrunclient.content_refactor.database.StringListTypeConverter

@Entity(
    tableName   = "MissionCategoryRecords",
    foreignKeys = arrayOf(
        (
            ForeignKey (
                entity          = MissionCategoriesRecord::class,
                parentColumns   = arrayOf("documentName"),
                childColumns    = arrayOf("listRecordName"),
                onDelete        = ForeignKey.CASCADE
            )
        )
    ),
    indices     = [
        (Index ("listRecordName")),
    ]
)
@JvmSuppressWildcards
data class MissionCategoryRecord (
    val listRecordName: String,
    val isPrimary: Boolean) {

    // Left at 0 so Room assigns the id on insert, since one parent has several category rows.
    @PrimaryKey(autoGenerate = true)
    var entityId: Int = 0

    var iconFileName: String? = null
    var backgroundFileName: String? = null
    // snapshot reads this only for secondary categories, parsing it to a color int, and reads
    // backgroundFileName only for the primary one.
    var associatedColor: String? = null

    var title: String   = ""
    var caption: String = ""
    // snapshot passes both strings to getEnum lookups, so the empty defaults reach those lookups
    // unchanged.
    var missionType: String = ""
    var targetType: String  = ""

    @TypeConverters (StringListTypeConverter::class)
    var targets: List<String> = listOf()

    @TypeConverters (PrerequisitesTypeConverter::class)
    // A Prerequisites built from three nulls is the value used when none is set.
    var prerequisites: Prerequisites = Prerequisites(null, null, null)

    @TypeConverters (PrerequisitesTypeConverter::class)
    var authPrerequisites: Prerequisites = Prerequisites(null, null, null)
}
