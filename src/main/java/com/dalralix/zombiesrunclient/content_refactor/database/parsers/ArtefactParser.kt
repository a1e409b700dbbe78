/*
 * Maps a document list entry and its artefact script into an ArtefactRecord. Version and size come
 * from the entry. Name, caption, icon and three artwork file names come from the metadata. With
 * null metadata, only the entry-derived fields are filled.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.parsers

import com.dalralix.zombiepress.client.documents.DocumentListEntry
import com.dalralix.zombiesrunclient.content.artefact.ArtefactScript
import com.dalralix.zombiesrunclient.content_refactor.database.models.ArtefactRecord

class ArtefactParser
{
    companion object {
        val parser : ((DocumentListEntry, ArtefactScript) -> ArtefactRecord) = { document: DocumentListEntry, script: ArtefactScript,  ->
            val record = ArtefactRecord(document.id)

            record.currentVersion = document.currentVersion
            record.lastAssetChangeVersion = document.lastAssetChangeVersion
            record.documentSize = document.sizeBytes

            script.metadata?.let { metadata ->
                record.name = metadata.name
                record.caption = metadata.caption

                record.iconFileName = metadata.icon.pngFileName

                // The three artwork sizes are stored as separate file names, all read from the
                // metadata's artwork block.
                record.smallThumbnail = metadata.artwork.smallThumbnailPngFileName
                record.largeThumbnail = metadata.artwork.largeThumbnailPngFileName
                record.fullSizeArtwork = metadata.artwork.fullSizePngFileName
            }

            record
        }
    }
}
