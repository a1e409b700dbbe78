/*
 * Converts an interstitial list document, given as its list entry plus parsed script, into an
 * InterstitialListRecord holding one InterstitialRecord per script item. The lambda first copies
 * version and size data from the entry, then maps the script items in order.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.parsers

import com.dalralix.zombiepress.client.documents.DocumentListEntry
import com.dalralix.zombiesrunclient.content.common.PrerequisitesFactory
import com.dalralix.zombiesrunclient.content.interstitials.InterstitialListScript
import com.dalralix.zombiesrunclient.content.interstitials.InterstitialScript
import com.dalralix.zombiesrunclient.content_refactor.database.models.InterstitialListRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.InterstitialRecord

class InterstitialListParser {
    companion object {
        val parser = {
                listEntry: DocumentListEntry, script: InterstitialListScript ->
            InterstitialListRecord(listEntry.id).apply {
                currentVersion = listEntry.currentVersion
                lastAssetChangeVersion = listEntry.lastAssetChangeVersion
                documentSize = listEntry.sizeBytes
                // A null interstitials list gives an empty list. Each element must be non-null
                // because it is dereferenced with !!. Every child record is keyed by the list's
                // id.
                interstitialRecords = script.interstitials?.mapIndexed {
                    idx: Int, s: InterstitialScript? ->
                    InterstitialRecord(
                        listEntry.id,
                        s!!.documentName
                    ).apply {
                        title = s.title
                        body = s.body
                        bannerFileName = s.banner
                        // Prerequisites are built only when the script supplies them. Otherwise
                        // the field keeps the record's default.
                        prerequisites = s.prerequisites?.let{ PrerequisitesFactory.createPrerequisite(it) }
                        // The index in the script list becomes sortOrder, so the third item gets 2
                        // and stored order follows script order.
                        sortOrder = idx
                    }
                } ?: listOf()
            }
        }
    }
}
