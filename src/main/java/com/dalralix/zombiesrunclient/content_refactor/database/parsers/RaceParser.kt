/*
 * Converts a content entry and its race script into a RaceRecord. The id, versions and size come
 * from the entry; the share title, share caption and prerequisites come from the script's
 * metadata.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.parsers

import com.dalralix.zombiesrunclient.content.common.PrerequisitesFactory
import com.dalralix.zombiesrunclient.content.race.RaceScript
import com.dalralix.zombiesrunclient.content_refactor.database.models.RaceRecord

class RaceParser {
    companion object {
        /**
         * Creates a new [RaceRecord] from a [RaceScript].
         */
        val parser: DocumentPersistableParser<RaceScript, RaceRecord> = { entry, script ->
            // Constructor
            val record = RaceRecord(entry.id)

            // Version
            record.currentVersion = entry.currentVersion
            record.lastAssetChangeVersion = entry.lastAssetChangeVersion

            // Document size
            record.documentSize = entry.sizeBytes

            // Metadata
            script.metadata?.let { metadataScript ->
                record.postRunShareTitle = metadataScript.postRunShareTitle
                // With null metadata, the share texts and prerequisites are never assigned and
                // keep the record's constructor values.
                record.postRunShareCaption = metadataScript.postRunShareCaption

                // When present, the script's prerequisites are turned into a prerequisite object
                // by PrerequisitesFactory; a null value leaves record.prerequisites untouched.
                metadataScript.prerequisites?.let { displayPrereqListScript ->
                    record.prerequisites = PrerequisitesFactory.createPrerequisite(displayPrereqListScript)
                }
            }

            // Return our new record
            record
        }
    }
}
