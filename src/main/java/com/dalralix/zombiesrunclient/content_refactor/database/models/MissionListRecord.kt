/*
 * Stores one mission list as a Room row in MissionListRecords and turns it back into a MissionList
 * with snapshot. Scalar fields map to their own columns, while the prerequisites and section IDs
 * go through type converters. The banner and icon are kept only as file names and become resources
 * at snapshot time through the given provider.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.content.missionlists.MissionList
import com.dalralix.zombiesrunclient.content.missionlists.MissionListDetails
import com.dalralix.zombiesrunclient.content_refactor.database.PrerequisitesTypeConverter
import com.dalralix.zombiesrunclient.content_refactor.database.StringListTypeConverter

@Entity(
    tableName = "MissionListRecords",
    indices = [Index("sortOrder")]
)
data class MissionListRecord(
    @PrimaryKey override var documentName: String
) : BaseRecordObject<MissionList>() {
    var radioMissionId: String? = null
    /**
     * Kept in one column through PrerequisitesTypeConverter; a new record starts with a
     * Prerequisites whose three arguments are all null.
     */
    @TypeConverters(PrerequisitesTypeConverter::class)
    var authPrerequisites: Prerequisites = Prerequisites(null, null, null)
    var title: String? = null
    var caption: String? = null
    var bannerFileName: String? = null
    var iconFileName: String? = null
    /**
     * The whole ID list goes into a single column through StringListTypeConverter, and a record
     * with no sections holds an empty list.
     */
    @TypeConverters(StringListTypeConverter::class)
    var sectionIds: List<String> = emptyList()

    /**
     * Builds a MissionList from the stored fields. An image comes back as null when its file name
     * is null or when resourceProvider is null.
     */
    override fun snapshot(resourceProvider: DocumentResourceProvider?) =
        MissionList(
            documentName,
            radioMissionId,
            authPrerequisites,
            MissionListDetails(
                title,
                caption,
                sectionIds,
                bannerFileName?.let {
                    resourceProvider?.getResource(it)
                },
                iconFileName?.let {
                    resourceProvider?.getResource(it)
                }
            )
        )
}
