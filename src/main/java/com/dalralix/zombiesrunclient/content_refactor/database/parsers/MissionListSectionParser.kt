/*
 * Turns one content entry plus its parsed mission list section script into a
 * MissionListSectionRecord. The id, version fields and document size come from the entry, and the
 * wrapping ids come from the script's entries. Title, story arc mode, color and the two
 * prerequisite sets come from the script's metadata. Nothing is kept between calls.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.parsers

import com.dalralix.zombiesrunclient.content.ColorParser
import com.dalralix.zombiesrunclient.content.common.PrerequisitesFactory
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSectionScript
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionListSectionRecord

/**
 * Factory class to create [MissionListSectionRecord]s from [MissionListSectionScript]s.
 */
class MissionListSectionParser {
    companion object {
        /**
         * DocumentPersistableParser creator for [MissionListSectionRecord]s.
         */
        val parser: DocumentPersistableParser<MissionListSectionScript, MissionListSectionRecord> = { entry, script ->
            // Constructor
            val record = MissionListSectionRecord(entry.id)

            // Version
            record.currentVersion = entry.currentVersion
            record.lastAssetChangeVersion = entry.lastAssetChangeVersion

            // Document size
            record.documentSize = entry.sizeBytes

            // Wrapping ids
            record.wrappingIds = script.entries.orEmpty().map {
                // The order of the script's entries is kept, and a null entries list gives an
                // empty wrappingIds list rather than null.
                it.wrapping
            }

            // Metadata
            script.metadata?.let { metadataScript ->
                record.title = metadataScript.title
                // Like the title, these fields are only set when metadata is present; otherwise
                // the record keeps the values its constructor gave it.
                record.storyArcMode = metadataScript.storyArcMode
                // A converted color of 0 is replaced by the fixed value 0xFFBF0000, which toInt()
                // wraps to a negative Int; any nonzero result is stored unchanged.
                record.color = ColorParser.convertAssociatedColorStringToInt(metadataScript.associatedColor).let { color ->
                    if (color == 0) {
                        0xFFBF0000.toInt()
                    } else {
                        color
                    }
                }

                // Display prerequisites
                metadataScript.prerequisites?.let { displayPrereqListScript ->
                    record.displayPrerequisites = PrerequisitesFactory.createPrerequisite(displayPrereqListScript)
                }

                // Authorization prerequisites
                metadataScript.missionAuthorizationPrerequisites?.let { authPrereqListScript ->
                    record.authPrerequisites = PrerequisitesFactory.createPrerequisite(authPrereqListScript)
                }
            }

            // Return our new record
            record
        }
    }
}
