/*
 * Builds a StructureRecord from a content entry and its structure script. The entry supplies id,
 * versions and size, and the metadata supplies name, caption, the unique and permanent flags and
 * the grid size. The level and add-on scripts are stored as lists.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.parsers

import com.dalralix.zombiesrunclient.content.structures.StructureScript
import com.dalralix.zombiesrunclient.content_refactor.database.models.StructureRecord

class StructureParser {
    /**
     * The level and add-on lists are set even when metadata is null, and null lists become empty
     * ones.
     */
    companion object {
        /**
         * Creates a new [StructureRecord] from a [StructureScript].
         */
        val parser: DocumentPersistableParser<StructureScript, StructureRecord> = { entry, script ->
            // Constructor
            val record = StructureRecord(entry.id)

            // Version
            record.currentVersion = entry.currentVersion
            record.lastAssetChangeVersion = entry.lastAssetChangeVersion

            // Document size
            record.documentSize = entry.sizeBytes

            // Metadata
            script.metadata?.let { metadataScript ->
                record.name = metadataScript.name
                record.caption = metadataScript.caption
                // The script's one-per-base flag is stored as unique.
                record.unique = metadataScript.isOnlyOneAllowedPerBase
                record.permanent = metadataScript.isPermanent

                // Grid size
                metadataScript.size?.let { sizeScript ->
                    record.gridWidth = sizeScript.width
                    // Width and height are set together, and only when both metadata and its size
                    // are present; if either is missing, both keep their constructor values.
                    record.gridHeight = sizeScript.height
                }
            }

            // Levels
            record.levelScripts = script.levels.orEmpty()

            // Add-ons
            record.addOnScripts = script.addons.orEmpty()

            // Return our new record
            record
        }
    }
}
