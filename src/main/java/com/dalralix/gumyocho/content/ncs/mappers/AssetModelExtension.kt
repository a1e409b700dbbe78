/*
 * Stores NCS asset DTOs as rows and turns rows back into NcsAsset models. insert takes the file
 * size from the "scenes.mp3" entry of sizes when present, and otherwise from fileSize. It
 * multiplies the duration by 1000 and truncates it, so 2.5 becomes 2500 milliseconds. Every new
 * row is marked NotDownloaded by its enum ordinal, and insert returns the DTO it received. The two
 * mappers pick the metadata subtype from the media string, fill missing dimensions and durations
 * with zero, and treat a missing vectorized flag as false.
 */
package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ContentDataStoreHelper
import com.dalralix.gumyocho.content.ncs.network.transport.NcsAssetDTO
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsAsset
import com.dalralix.gumyocho.models.content.NcsAssetDownloadState
import com.dalralix.gumyocho.models.content.NcsAssetMetadata
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

// Durations are stored in milliseconds
fun ContentDataStoreHelper.insert(record: NcsAssetDTO)
    = assetQueries.insertRecord(
        ref = record.ref,
        language = record.parentLanguage,
        fileSize = (record.sizes["scenes.mp3"] ?: record.fileSize),
        media = record.media,
        width = record.metadata.width,
        height = record.metadata.height,
        duration = record.metadata.duration
            ?.times(1000)
            ?.toLong(),
        vectorized = record.metadata.vectorized,
        downloadState = NcsAssetDownloadState.NotDownloaded.ordinal
    ).let { record }

/**
 * "audio", "image" and "video" are the only accepted media values, and any other string throws
 * IllegalArgumentException. downloadStatus is read as an ordinal of NcsAssetDownloadState, and an
 * out-of-range value such as -1 or entries.size falls back to NotDownloaded. Only audio keeps a
 * download state; image and video rows drop it, and video durations are read from stored
 * milliseconds.
 */
val assetMapper = { ref: String,
                    _: String?,
                    size: Long,
                    media: String,
                    width: Int?,
                    height: Int?,
                    duration: Long?,
                    vectorized: Boolean?,
                    downloadStatus: Int -> NcsAsset(
    metadata = when(media) {
        "audio" -> NcsAssetMetadata.Audio(
            duration = duration?.toDuration(DurationUnit.MILLISECONDS) ?: Duration.ZERO,
            downloadState = NcsAssetDownloadState.entries
                .getOrElse(downloadStatus) { NcsAssetDownloadState.NotDownloaded },
        )
        "image" -> NcsAssetMetadata.Image(
            width = width ?: 0,
            height = height ?: 0,
            vectorized = vectorized ?: false,
        )
        "video" -> NcsAssetMetadata.Video(
            width = width ?: 0,
            height = height ?: 0,
            duration = duration?.toDuration(DurationUnit.MILLISECONDS) ?: Duration.ZERO,
        )
        else -> throw IllegalArgumentException("Invalid argument for Asset::media (${media})")
    },
    fileSize = size,
    identifier = Identifier.NcsAsset(ref),
) }

/**
 * This works like assetMapper but takes two extra trailing string columns and discards them. It
 * also maps the media value "unknown" to an Image, so rows that assetMapper would reject still
 * load here.
 */
val assetRefMapper = { ref: String,
                       _: String?,
                       size: Long,
                       media: String,
                       width: Int?,
                       height: Int?,
                       duration: Long?,
                       vectorized: Boolean?,
                       downloadStatus: Int,
                       _: String,
                       _: String -> NcsAsset(
    metadata = when(media) {
        "image", "unknown" -> NcsAssetMetadata.Image(
            width = width ?: 0,
            height = height ?: 0,
            vectorized = vectorized ?: false,
        )
        "audio" -> NcsAssetMetadata.Audio(
            duration = duration?.toDuration(DurationUnit.MILLISECONDS) ?: Duration.ZERO,
            downloadState = NcsAssetDownloadState.entries
                .getOrElse(downloadStatus) { NcsAssetDownloadState.NotDownloaded },
        )
        "video" -> NcsAssetMetadata.Video(
            width = width ?: 0,
            height = height ?: 0,
            duration = duration?.toDuration(DurationUnit.MILLISECONDS) ?: Duration.ZERO,
        )
        else -> throw IllegalArgumentException("Invalid argument for Asset::media (${media})")
    },
    fileSize = size,
    identifier = Identifier.NcsAsset(ref),
) }
