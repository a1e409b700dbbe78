/*
 * Room entity for one achievement, keyed by its document name, whose stored columns snapshot()
 * copies into an Achievement together with the caller's resource provider. Both prerequisite
 * fields are stored through PrerequisitesTypeConverter. Only documentName sits in the constructor,
 * so data-class equality, hashCode and copy consider just that key: two records with the same name
 * but different captions compare equal.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.content.achievement.Achievement
import com.dalralix.zombiesrunclient.content_refactor.database.PrerequisitesTypeConverter

@Entity(tableName = "AchievementRecords", indices = [Index("sortOrder")])
data class AchievementRecord(
    @PrimaryKey override var documentName: String
) : BaseRecordObject<Achievement>() {

    var googlePlayIdentifier: String? = null
    var iconFileName: String? = null

    var name = ""
    var sortingName = ""
    var preCompletionCaption = ""
    var postCompletionCaption = ""

    @TypeConverters(PrerequisitesTypeConverter::class)
    var revealPrerequisities: Prerequisites? = null

    @TypeConverters(PrerequisitesTypeConverter::class)
    var completionPrerequisities: Prerequisites? = null

    override fun snapshot(resourceProvider: DocumentResourceProvider?): Achievement {
        // Arguments are positional and mostly Strings, so swapping two, such as the captions,
        // still compiles but fills the wrong Achievement fields; keep the order in step with the
        // Achievement constructor.
        return Achievement(
            documentName,
            name,
            sortingName,
            preCompletionCaption,
            postCompletionCaption,
            googlePlayIdentifier,
            revealPrerequisities,
            completionPrerequisities,
            iconFileName,
            resourceProvider
        )
    }
}
