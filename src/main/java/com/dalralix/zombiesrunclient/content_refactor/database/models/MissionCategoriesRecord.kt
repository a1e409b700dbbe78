/*
 * Keeps a mission category document as a Room row keyed by documentName, and rebuilds it as a
 * MissionCategories value. Its primary and secondary MissionCategoryRecord children live in their
 * own table and are ignored by Room here, so they must be assigned before snapshot is called.
 * snapshot turns type strings into enums, target strings into Target objects and file names into
 * resources through the provider.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.content.ColorParser
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories
import com.dalralix.zombiesrunclient.content.missioncategories.PrimaryCategoryData
import com.dalralix.zombiesrunclient.content.missioncategories.SecondaryCategory
import com.dalralix.zombiesrunclient.content.missioncategories.Target

@Entity(
    tableName   = "MissionCategoriesRecords",
    indices     = [
        (Index("sortOrder"))
    ]
)
@JvmSuppressWildcards
data class MissionCategoriesRecord (
    @PrimaryKey
    override var documentName: String): BaseRecordObject<MissionCategories> () {

    // Not loaded with this row; snapshot throws NotImplementedError if it is still null.
    @Ignore
    var primaryCategory: MissionCategoryRecord? = null

    // The empty default gives a MissionCategories with no secondaries rather than an error.
    @Ignore
    var secondaryCategories: List<MissionCategoryRecord> = listOf()

    override fun snapshot(resourceProvider: DocumentResourceProvider?): MissionCategories {

        val primaryCat = primaryCategory ?: throw NotImplementedError ("MissionCategoriesRecord is missing a primaryCategory record!")

        // The icon and background stay null when the file name is null or no resourceProvider is
        // given; otherwise the provider's result is passed on as it is.
        val primaryIcon = primaryCat.iconFileName?.let {
            resourceProvider?.getResource(it)
        }

        val primaryBkg = primaryCat.backgroundFileName?.let {
            resourceProvider?.getResource(it)
        }

        val primary = PrimaryCategoryData (
            MissionCategories.MissionCategoryType.getEnum(primaryCat.missionType),
            MissionCategories.MISSION_CATEGORY_IDENTIFIERS.getEnum (primaryCat.targetType),
            primaryCat.targets.map {
                Target(it)
            },
            primaryCat.title,
            primaryCat.caption,
            primaryIcon,
            primaryBkg,
            primaryCat.prerequisites
        )

        // Each secondary is mapped like the primary but without a background image, and also gets
        // its associated color parsed to an int and its auth prerequisites.
        val secondaries = secondaryCategories.map {

            val secondaryIcon = it.iconFileName?.let {
                resourceProvider?.getResource(it)
            }

            SecondaryCategory (
                MissionCategories.MissionCategoryType.getEnum (it.missionType),
                MissionCategories.MISSION_CATEGORY_IDENTIFIERS.getEnum(it.targetType),
                it.targets.map {
                    Target(it)
                },
                it.title,
                it.caption,
                secondaryIcon,
                ColorParser.convertAssociatedColorStringToInt (it.associatedColor),
                it.prerequisites,
                it.authPrerequisites
            )
        }

        return MissionCategories (
            documentName,
            primary,
            secondaries
        )
    }
}
