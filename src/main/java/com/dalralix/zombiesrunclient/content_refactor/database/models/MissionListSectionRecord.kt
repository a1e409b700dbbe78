/*
 * Stores one mission list section as a Room row in MissionListSectionRecords and rebuilds a
 * MissionListSection from it. A section refers to no files, so both snapshot overloads give the
 * same result and the provider is never consulted. Its wrapping IDs and two sets of prerequisites
 * are saved through type converters.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSection
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSectionDetails
import com.dalralix.zombiesrunclient.content_refactor.database.PrerequisitesTypeConverter
import com.dalralix.zombiesrunclient.content_refactor.database.StringListTypeConverter

@Entity(
    tableName = "MissionListSectionRecords",
    indices = [Index("sortOrder")]
)
data class MissionListSectionRecord(
    @PrimaryKey override var documentName: String
) : BaseRecordObject<MissionListSection>() {
    /**
     * Defaults to an empty string and becomes the last argument of MissionListSectionDetails.
     */
    var storyArcMode: String = ""
    @TypeConverters(PrerequisitesTypeConverter::class)
    var authPrerequisites: Prerequisites = Prerequisites(null, null, null)
    @TypeConverters(PrerequisitesTypeConverter::class)
    var displayPrerequisites: Prerequisites = Prerequisites(null, null, null)
    @TypeConverters(StringListTypeConverter::class)
    var wrappingIds: List<String> = emptyList()
    var title: String? = null
    var color: Int = 0

    /**
     * The resource provider is ignored, because a section has no file-backed fields to resolve.
     */
    override fun snapshot(resourceProvider: DocumentResourceProvider?) =
        snapshot()

    /**
     * MissionListSection takes displayPrerequisites before authPrerequisites, which is the reverse
     * of the order in which the fields are declared.
     */
    fun snapshot() =
        MissionListSection(
            documentName,
            displayPrerequisites,
            authPrerequisites,
            MissionListSectionDetails(
                wrappingIds, title, color, storyArcMode
            )
        )
}
