/*
 * Room entity for one ad, keyed by document name, that holds display text, artwork and link, a
 * post-run display mode, prerequisites and two lists of audio scenes, and turns them into an Ad
 * through snapshot(). The scene lists go through AudioAssetScriptListTypeConverter and the
 * prerequisites through PrerequisitesTypeConverter. As with the other records, only documentName
 * takes part in data-class equality.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.content.ads.Ad
import com.dalralix.zombiesrunclient.content.mission.scripts.AudioAssetScript
import com.dalralix.zombiesrunclient.content_refactor.database.AudioAssetScriptListTypeConverter
import com.dalralix.zombiesrunclient.content_refactor.database.PrerequisitesTypeConverter

@Entity(tableName = "AdRecords", indices = [Index("sortOrder")])
@kotlin.jvm.JvmSuppressWildcards
data class AdRecord(
    @PrimaryKey override var documentName: String
) : BaseRecordObject<Ad>() {

    var artworkFileName: String? = null
    var url: String? = null

    var title = ""
    var caption: String? = ""
    /**
     * Stored as the enum's string value rather than the enum itself, and defaults to NONE's value
     * when never set.
     */
    var postRunDisplayMode: String? = Ad.AD_POST_RUN_CARD_MODE.NONE.value
    var playOnce: Boolean = true

    @TypeConverters(PrerequisitesTypeConverter::class)
    var prerequisites = Prerequisites(null, null, null)

    @TypeConverters(AudioAssetScriptListTypeConverter::class)
    var preRollScenes: List<AudioAssetScript> = emptyList()

    @TypeConverters(AudioAssetScriptListTypeConverter::class)
    var midRollScenes: List<AudioAssetScript> = emptyList()

    override fun snapshot(resourceProvider: DocumentResourceProvider?): Ad {
        // The order here differs from field declaration order (caption before url, prerequisites
        // before playOnce) and must follow the Ad constructor.
        return Ad(
            documentName,
            title,
            caption,
            url,
            postRunDisplayMode,
            artworkFileName,
            prerequisites,
            playOnce,
            preRollScenes,
            midRollScenes,
            resourceProvider
        )
    }
}
