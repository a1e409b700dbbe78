/*
 * Room entity for an article list. In snapshot() it turns its attached ArticleRecord rows into
 * Article objects and wraps them, with its own PNG file name, in an ArticleList. One nullable
 * resource Flowable is shared by the list and every article. The overload taking a plain provider
 * throws.
 */
package com.dalralix.zombiesrunclient.content_refactor.database.models

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.content.articles.Article
import com.dalralix.zombiesrunclient.content.articles.ArticleList
import com.dalralix.zombiesrunclient.ui.adapters.CardAdapterData
import io.reactivex.Flowable
import kotlin.NotImplementedError

@Entity(tableName = "ArticleListRecords", indices = [Index("sortOrder")])
data class ArticleListRecord(
    @PrimaryKey override var documentName: String
) : BaseRecordObject<ArticleList>() {
    var pngFileName : String? = null

    /**
     * Not a column: the caller must assign the records before snapshot(), otherwise the result has
     * an empty article list.
     */
    @Ignore
    var articleRecords: List<ArticleRecord> = emptyList()

    fun snapshot(resourceProvider: Flowable<DocumentResourceProvider>?): ArticleList {
        val articles = ArrayList<Article>(articleRecords.size)
        for (record in articleRecords) {
            // Articles keep the order of articleRecords; each record's displayMode string is
            // converted to a DISPLAY_MODE through getEnum.
            articles.add(Article(
                record.title,
                CardAdapterData.DISPLAY_MODE.getEnum(record.displayMode),
                record.lead,
                record.body,
                record.destinationURL,
                record.prerequisites,
                record.iconFileName,
                record.pngFileName,
                record.customURLs,
                resourceProvider))
        }

        return ArticleList(
            documentName,
            pngFileName,
            articles,
            resourceProvider
        )
    }

    override fun snapshot(resourceProvider: DocumentResourceProvider?): ArticleList {
        throw NotImplementedError("ArticleListRecord resources need to flow")
    }
}
