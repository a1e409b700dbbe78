/*
 * Maps a content entry and its pickup table script onto a PickupTableRecord. It carries over the
 * id, version fields and document size, and stores the script's supply frequency list, with null
 * becoming an empty list.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.parsers

import com.dalralix.zombiesrunclient.content.pickuptable.PickupTableScript
import com.dalralix.zombiesrunclient.content_refactor.database.models.PickupTableRecord

class PickupTableParser {
    /**
     * The class holds no state; the parser lives in the companion so callers use
     * PickupTableParser.parser without an instance.
     */
    companion object {
        /**
         * Creates a new [PickupTableRecord] from a [PickupTableScript].
         */
        val parser: DocumentPersistableParser<PickupTableScript, PickupTableRecord> = { entry, script ->
            // Constructor
            val record = PickupTableRecord(entry.id)

            // Version
            record.currentVersion = entry.currentVersion
            record.lastAssetChangeVersion = entry.lastAssetChangeVersion

            // Document size
            record.documentSize = entry.sizeBytes

            // Supply Frequencies
            record.supplyFrequencyScripts = script.supplyFrequencies.orEmpty()

            // Return our new record
            record
        }
    }
}
