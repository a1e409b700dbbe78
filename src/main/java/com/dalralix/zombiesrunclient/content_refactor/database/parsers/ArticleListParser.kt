/*
 * Turns an article list document into one ArticleListRecord holding its child ArticleRecord
 * entries. The list-level version and size come from the entry, and the default icon comes from
 * the script metadata, which is read directly rather than through a null-safe let. Each script
 * article then becomes one ArticleRecord, built in script order and attached to the list at the
 * end.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.parsers

import com.dalralix.zombiepress.client.documents.DocumentListEntry
import com.dalralix.zombiesrunclient.content.articles.ArticleCustomURL
import com.dalralix.zombiesrunclient.content.articles.ArticleScript
import com.dalralix.zombiesrunclient.content.common.PrerequisitesFactory
import com.dalralix.zombiesrunclient.content_refactor.database.models.ArticleListRecord
import com.dalralix.zombiesrunclient.content_refactor.database.models.ArticleRecord

class ArticleListParser
{
    companion object {
        val parser : ((DocumentListEntry, ArticleScript) -> ArticleListRecord) = { document: DocumentListEntry, script: ArticleScript,  ->
            val record = ArticleListRecord(document.id)

            record.currentVersion = document.currentVersion
            record.lastAssetChangeVersion = document.lastAssetChangeVersion
            record.documentSize = document.sizeBytes

            record.pngFileName = script.metadata.defaultEntryIcon.pngFileName

            val articles = mutableListOf<ArticleRecord>()
            var currentOrder = 1

            for (articleScript in script.articles) {
                // Every article row is keyed by the parent document id rather than an id of its
                // own. All articles in one list therefore share that key and differ by sortOrder.
                val articleRecord = ArticleRecord(document.id)

                // The post-increment numbers articles 1, 2, 3 in script order. The first article
                // gets 1 and currentOrder moves to 2.
                articleRecord.sortOrder = currentOrder++

                articleRecord.title = articleScript.title
                articleRecord.lead = articleScript.lead
                articleRecord.body = articleScript.body
                articleRecord.iconFileName = articleScript.icon.pngFileName
                articleRecord.destinationURL = articleScript.destinationURL

                articleRecord.displayMode = articleScript.displayMode
                articleRecord.pngFileName = articleScript.pngFileName

                // A null customURLs yields an empty list. Entries for which createFromScript
                // returns null are dropped, so three script URLs with one rejected leave two.
                articleRecord.customURLs = articleScript.customURLs?.mapNotNull { ArticleCustomURL.createFromScript(it) } ?: emptyList()

                // Unlike in the ad parser, prerequisites are always passed to the factory here,
                // even when the script value is absent.
                articleRecord.prerequisites = PrerequisitesFactory.createPrerequisite(articleScript.prerequisites)

                articles.add(articleRecord)
            }

            record.articleRecords = articles

            record
        }
    }
}
