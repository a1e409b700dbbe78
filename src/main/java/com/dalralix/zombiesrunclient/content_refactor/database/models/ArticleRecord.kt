/*
 * Room entity holding one article as a row in ArticleRecords, tied to its parent ArticleListRecord
 * by that parent's documentName. Deleting the parent list row removes its article rows too.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.zombiesrunclient.content.articles.ArticleCustomURL
import com.dalralix.zombiesrunclient.content_refactor.database.ArticleCustomURLTypeConverter
import com.dalralix.zombiesrunclient.content_refactor.database.PrerequisitesTypeConverter
import kotlin.jvm.JvmSuppressWildcards

/**
 * aritcleListRecordName must match an existing ArticleListRecord documentName. The index on that
 * column serves lookups by parent and the cascade deletes.
 */
@Entity(
    tableName = "ArticleRecords",
    foreignKeys = [
        ForeignKey(
            entity = ArticleListRecord::class,
            parentColumns = arrayOf("documentName"),
            childColumns = arrayOf("aritcleListRecordName"),
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index(value = arrayOf("aritcleListRecordName"))]
)
@JvmSuppressWildcards
data class ArticleRecord(
    val aritcleListRecordName: String
) {
    // Left at 0 so Room treats the id as unset and SQLite assigns a new one on insert.
    @PrimaryKey(autoGenerate = true)
    var entityId: Int = 0

    var title: String? = null
    var lead: String? = null
    var body: String? = null
    var pngFileName: String? = null
    var iconFileName: String? = null

    // The converter turns the list into a single column and back.
    @TypeConverters(ArticleCustomURLTypeConverter::class)
    var customURLs: List<ArticleCustomURL> = listOf();

    var displayMode: String? = null
    var destinationURL: String? = null

    // Defaults to a Prerequisites built with three nulls, so this field is never null, unlike the
    // one in InterstitialRecord.
    @TypeConverters(PrerequisitesTypeConverter::class)
    var prerequisites: Prerequisites = Prerequisites(null, null, null)

    var sortOrder: Int = 0

}
