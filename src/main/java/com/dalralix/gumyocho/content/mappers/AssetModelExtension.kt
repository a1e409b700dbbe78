package com.dalralix.gumyocho.content.mappers

import com.dalralix.gumyocho.content.models.Asset
import com.dalralix.gumyocho.content.models.AssetMedia
import com.dalralix.gumyocho.content.models.Identifier
import com.dalralix.gumyocho.content.models.Metadata
import com.dalralix.gumyocho.content.network.transport.NcsAssetDTO
import com.dalralix.gumyocho.db.AssetRecord

internal fun NcsAssetDTO.toRecord() =
    AssetRecord(
        ref = ref,
        path = path,
        fileSize = fileSize,
        media = media,
        width = metadata.width,
        height = metadata.height,
        duration = metadata.duration,
        vectorized = metadata.vectorized
    )

/**
 * The media string picks the Metadata subtype, and each field that subtype needs must be non-null
 * or the !! throws. For example, "image" with width 640, height 480 and vectorized false gives
 * Metadata.Image(640, 480, false). A media value other than audio, image or video throws
 * IllegalArgumentException. AssetMedia.valueOf(media) is evaluated before this when.
 */
internal fun AssetRecord.toDocument() = Asset(
    identifier = Identifier.NcsAsset(ref = ref),
    media = AssetMedia.valueOf(media),
    fileSize = fileSize,
    metadata = when (media) {
        "audio" -> Metadata.Audio(
            duration = duration!!
        )

        "image" -> Metadata.Image(
            width = width!!,
            height = height!!,
            vectorized = vectorized!!
        )

        "video" -> Metadata.Video(
            width = width!!,
            height = height!!,
            duration = duration!!
        )

        else -> throw IllegalArgumentException("Invalid argument for Asset::media ($media)")
    }
)
