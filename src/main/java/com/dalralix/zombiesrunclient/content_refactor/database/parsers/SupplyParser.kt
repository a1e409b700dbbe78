/*
 * Creates a SupplyRecord from a content entry and its supply script. The id, versions and size
 * come from the entry; the plural and singular names, name, caption, icon file name and
 * classification come from the metadata.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.parsers

import com.dalralix.zombiesrunclient.content.supply.SupplyScript
import com.dalralix.zombiesrunclient.content_refactor.database.models.SupplyRecord

/**
 * Creates a new [SupplyRecord] from a [SupplyScript].
 */
class SupplyParser {
    companion object {
        val parser: DocumentPersistableParser<SupplyScript, SupplyRecord> = { entry, script ->
            // Constructor
            val record = SupplyRecord(entry.id)

            // Version
            record.currentVersion = entry.currentVersion
            record.lastAssetChangeVersion = entry.lastAssetChangeVersion

            // Document size
            record.documentSize = entry.sizeBytes

            // Metadata
            script.metadata?.let { metadataScript ->
                record.sayNamePlural = metadataScript.pluralName
                // The script's pluralName and singularName go to sayNamePlural and
                // sayNameSingular, which are separate from the name field below.
                record.sayNameSingular = metadataScript.singularName
                record.name = metadataScript.name
                record.caption = metadataScript.caption
                // Only the icon's png file name is stored.
                record.iconFileName = metadataScript.icon.pngFileName
                record.classification = metadataScript.classification
            }

            // Return our new record
            record
        }

    }
}
