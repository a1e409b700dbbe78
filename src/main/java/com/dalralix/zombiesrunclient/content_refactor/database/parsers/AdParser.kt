/*
 * Builds an AdRecord from a document list entry and its ad script. Version and size come from the
 * entry, and display fields come from the script metadata when it exists. The pre-roll and
 * mid-roll audio lists are filled from the script's clips even when metadata is null.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.parsers

import com.dalralix.zombiepress.client.documents.DocumentListEntry
import com.dalralix.zombiesrunclient.content.ads.Ad
import com.dalralix.zombiesrunclient.content.ads.AdScript
import com.dalralix.zombiesrunclient.content.common.PrerequisitesFactory
import com.dalralix.zombiesrunclient.content_refactor.database.models.AdRecord

class AdParser
{
    companion object {
        val parser : ((DocumentListEntry, AdScript) -> AdRecord) = { document: DocumentListEntry, script: AdScript,  ->
            val record = AdRecord(document.id)

            record.currentVersion = document.currentVersion
            record.lastAssetChangeVersion = document.lastAssetChangeVersion
            record.documentSize = document.sizeBytes

            script.metadata?.let { metadata ->
                record.title = metadata.title
                record.caption = metadata.caption
                record.url = metadata.url
                // A null card mode stays null. Any other raw value is resolved through
                // Ad.AD_POST_RUN_CARD_MODE.getEnum, and that enum's value is stored.
                record.postRunDisplayMode = metadata.postRunCardMode?.let { Ad.AD_POST_RUN_CARD_MODE.getEnum(it).value }
                record.artworkFileName = metadata.icon.pngFileName

                // Prerequisites are set only when the script supplies them, so a missing block
                // leaves the record's default untouched.
                metadata.prerequisites?.let {
                    record.prerequisites = PrerequisitesFactory.createPrerequisite(it)
                }

                record.playOnce = metadata.playOnce
            }

            record.preRollScenes = script.preRollClips.map { it.audio }
            record.midRollScenes = script.midRollClips.map { it.audio }

            record
        }
    }
}
