/*
 * Builds a MissionListRecord from a mission list entry and its script. Version and size data come
 * from the entry, section ids from the script, and display fields from the optional metadata
 * block.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.parsers

import com.dalralix.zombiepress.client.documents.DocumentListEntry
import com.dalralix.zombiesrunclient.content.common.PrerequisitesFactory
import com.dalralix.zombiesrunclient.content.missionlists.MissionListScript
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionListRecord

class MissionListParser {
    companion object {
        val parser = { listEntry: DocumentListEntry, script: MissionListScript ->
            MissionListRecord(listEntry.id).apply {
                currentVersion = listEntry.currentVersion
                lastAssetChangeVersion = listEntry.lastAssetChangeVersion
                documentSize = listEntry.sizeBytes

                // Section ids keep the script's order.
                sectionIds = script.sections.map { it.section }
                // Without metadata, the title, caption, radio mission, banner, icon and
                // authPrerequisites all stay at the record's defaults.
                script.metadata?.let {
                    title = it.title
                    caption = it.caption
                    radioMissionId = it.radioMission
                    bannerFileName = it.bannerFileName
                    iconFileName = it.defaultEntryIcon.pngFileName

                    // authPrerequisites is set only when the metadata includes authorization
                    // prerequisites.
                    it.missionAuthorizationPrerequisites?.let {  mp ->
                        authPrerequisites =  PrerequisitesFactory.createPrerequisite(mp)
                    }
                }
            }
        }
    }
}
