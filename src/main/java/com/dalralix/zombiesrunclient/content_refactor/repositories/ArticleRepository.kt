/*
 * Turns article list records into ArticleList snapshots by pairing each ArticleListRecord with the
 * ArticleScript document bundle at the record's lastAssetChangeVersion. Lists are read through a
 * cached flow for each name, and the two fixed lists, help and news, are held as lazy properties.
 * Preloading and updating from a manifest hand off to ContentRepository with the ArticleScript
 * type and ArticleListParser.parser.
 */
package com.dalralix.zombiesrunclient.content_refactor.repositories

import android.util.Log
import com.dalralix.zombiepress.client.ZombiePressClient
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiepress.client.documents.files.DocumentsManifest
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.dalralix.zombiesrunclient.content.articles.ArticleList
import com.dalralix.zombiesrunclient.content.articles.ArticleScript
import com.dalralix.zombiesrunclient.content_refactor.database.DataStack
import com.dalralix.zombiesrunclient.content_refactor.database.models.ArticleListRecord
import com.dalralix.zombiesrunclient.content_refactor.database.parsers.ArticleListParser
import com.dalralix.zombiesrunclient.content_refactor.files.FileService
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

class ArticleRepository(fileService: FileService, stack: DataStack, client: ZombiePressClient)
  : ContentRepository<ArticleListRecord, ArticleScript>(
    DocumentGroup.ARTICLES,
    fileService,
    stack.db.articleListDao(),
    client
) {

  fun getArticleListFlow(name: String): Flowable<ArticleList> {
    // Keyed by list name, so the help and news collections each get their own cache entry.
    val cacheKey = "getArticleListFlow::$name"

    // One shared flow per list, replaying the latest snapshot to new subscribers
    return cacheGet(cacheKey) {
      this.observeRecord(name).map { record ->

        val bundle = this.getDocumentBundle(
            record.documentName, ArticleScript::class.java, record.lastAssetChangeVersion
        )

        record.snapshot(bundle as Flowable<DocumentResourceProvider>)
      }.doOnError { e -> Log.e("ArticleRepository", "Error during get", e) }
          .observeOn(AndroidSchedulers.mainThread())
          .replay(1)
          .refCount()
    }
  }

  override fun preloadBundles(manifest: DocumentsManifest): Completable {
    return this.preloadBundles(manifest, ArticleScript::class.java)
  }

  fun updateCollection(manifest: DocumentsManifest): Completable {
    return this.compareAndUpdate(manifest, ArticleScript::class.java, ArticleListParser.parser)
  }

  /**
   * lazy delays building the flow until first access, then keeps that same instance for this
   * repository's lifetime.
   */
  val helpArticleCollection: Flowable<ArticleList> by lazy { this.getArticleListFlow("help") }
  val newsArticleCollection: Flowable<ArticleList> by lazy { this.getArticleListFlow("news") }
}
