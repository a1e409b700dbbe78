/*
 * Turns a mission categories document into a MissionCategoriesRecord with one primary
 * MissionCategoryRecord and one secondary record per script entry. Both kinds copy title, target
 * type, target lists, caption and icon, and missionType is set from the title. The primary always
 * receives a prerequisites value. Secondary records set prerequisites and authPrerequisites only
 * when the script provides them, and they also carry associatedColor.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.parsers

import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.zombiepress.client.documents.DocumentListEntry
import com.dalralix.zombiesrunclient.content.common.PrerequisitesFactory
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategoriesScript
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionCategoriesRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionCategoryRecord

class MissionCategoriesParser {
    companion object {
        val parser = { listEntry: DocumentListEntry, script: MissionCategoriesScript ->
            MissionCategoriesRecord(listEntry.id).apply {
                currentVersion = listEntry.currentVersion
                lastAssetChangeVersion = listEntry.lastAssetChangeVersion
                documentSize = listEntry.sizeBytes
                val primScript = script.primaryCategory
                // Without authorization prerequisites in the script, this falls back to
                // Prerequisites(null, null, null) rather than null. Note that these are stored in
                // the primary's prerequisites field.
                val primaryAuthPrereqs = primScript.missionAuthorizationPrerequisites?.let {
                    PrerequisitesFactory.createPrerequisite(it)
                } ?: Prerequisites(null, null, null)
                // The second argument is true here and false for every secondary record, and all
                // of them share the document id.
                primaryCategory = MissionCategoryRecord(listEntry.id, true).apply {
                    title = primScript.title
                    missionType = primScript.title
                    targetType = primScript.targetType
                    // One list value is kept per target list, in script order.
                    targets = primScript.targetLists.map { it.list }
                    // A null caption is stored as an empty string.
                    caption = primScript.caption ?: ""
                    iconFileName = primScript.icon.pngFileName
                    backgroundFileName = primScript.backgroundImageFileName
                    prerequisites = primaryAuthPrereqs
                }
                secondaryCategories = script.secondaryCategories.map {
                    MissionCategoryRecord(listEntry.id, false).apply {
                        title = it.title
                        missionType = it.title
                        targetType = it.targetType
                        targets = it.targetLists.map { it2 -> it2.list }
                        caption = it.caption ?: ""
                        iconFileName = it.icon.pngFileName
                        associatedColor = it.associatedColor
                        // Here the inner it is the prerequisites script, not the category. When it
                        // is absent, the record's default is left in place.
                        it.prerequisites?.let {
                            prerequisites = PrerequisitesFactory.createPrerequisite(it)
                        }

                        it.missionAuthorizationPrerequisites?.let {
                            authPrerequisites = PrerequisitesFactory.createPrerequisite(it)
                        }
                    }
                }
            }
        }
    }
}
