/*
 * Builds a MissionWrappingRecord from a content entry and its mission wrapping script. The id,
 * versions and size are copied from the entry, and the mission id, color and image file names come
 * from the script's metadata.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.parsers

import com.dalralix.zombiesrunclient.content.ColorParser
import com.dalralix.zombiesrunclient.content.missionwrapping.MissionWrappingScript
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionWrappingRecord

/**
 * Factory class to create [MissionWrappingRecord]s from [MissionWrappingScript]s.
 */
class MissionWrappingParser {
    companion object {
        /**
         * DocumentPersistableParser creator for [MissionWrappingRecord]s.
         */
        val parser: DocumentPersistableParser<MissionWrappingScript, MissionWrappingRecord> = { entry, script ->
            // Constructor
            val record = MissionWrappingRecord(entry.id)

            // Version
            record.currentVersion = entry.currentVersion
            record.lastAssetChangeVersion = entry.lastAssetChangeVersion

            // Document size
            record.documentSize = entry.sizeBytes

            // Metadata
            script.metadata?.let { metadataScript ->
                record.missionId = metadataScript.mission
                // Unlike the mission list section parser, a 0 result from the color conversion is
                // stored as is, with no fallback.
                record.color = ColorParser.convertAssociatedColorStringToInt(metadataScript.associatedColor)
                // Only the png file names of icon and banner are kept, not the objects themselves.
                record.iconFileName = metadataScript.icon.pngFileName
                record.bannerFileName = metadataScript.banner.pngFileName
            }

            // Return our new record
            record
        }
    }
}
