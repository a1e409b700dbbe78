/*
 * Turns a document list entry and its parsed achievement script into an AchievementRecord. Version
 * and size always come from the list entry. Every other field comes from the script metadata, and
 * when metadata is null those fields keep the record's defaults. The parser is a lambda stored in
 * the companion, so callers invoke it as a function value.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.parsers

import com.dalralix.zombiepress.client.documents.DocumentListEntry
import com.dalralix.zombiesrunclient.content.achievement.AchievementScript
import com.dalralix.zombiesrunclient.content_refactor.database.models.AchievementRecord
import com.dalralix.zombiesrunclient.content.common.PrerequisitesFactory

class AchievementParser
{
    companion object {
        val parser : ((DocumentListEntry, AchievementScript) -> AchievementRecord) = { document: DocumentListEntry, script: AchievementScript,  ->
            val record = AchievementRecord(document.id)

            record.currentVersion = document.currentVersion
            record.lastAssetChangeVersion = document.lastAssetChangeVersion
            record.documentSize = document.sizeBytes

            script.metadata?.let { metadata ->
                record.googlePlayIdentifier = metadata.googlePlayIdentifier

                // The reveal and completion conditions both pass through the same factory, which
                // builds the record's prerequisite form from the script's description.
                record.revealPrerequisities = PrerequisitesFactory.createPrerequisite(metadata.revealPrerequisites)
                record.completionPrerequisities = PrerequisitesFactory.createPrerequisite(metadata.completionPrerequisites)

                record.name = metadata.name
                record.sortingName = metadata.sortingName
                record.preCompletionCaption = metadata.preCompletionCaption
                record.postCompletionCaption = metadata.postCompletionCaption

                record.iconFileName = metadata.icon.pngFileName
            }

            record
        }
    }
}
