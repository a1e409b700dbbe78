/*
 * Maps each upstream NcsNews to a NewsItem for the screen and forwards it, passing null through as
 * null. Missing title or lead text becomes an empty string, while the banner may stay null.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsNews
import kotlinx.coroutines.flow.FlowCollector

class NewsItemCollector(private val downstream: FlowCollector<NewsItem?>) : FlowCollector<NcsNews?> {

  override suspend fun emit(news: NcsNews?) {
    val result: NewsItem? = if (news != null) {
      // Reading url into a local lets the null check below smart-cast the same value passed to
      // ExternalDocument.
      val url: String? = news.url
      // Web news with a URL open as an external document instead of the news itself.
      val identifier: Identifier = if (news.schema == NcsNews.NewsSchema.Web && url != null) {
        Identifier.ExternalDocument(url)
      } else {
        // Non-web news, and web news with no URL, keep their own identifier.
        news.identifier
      }

      val title: String = news.title.default ?: ""
      val lead: String = news.lead?.default ?: ""
      val banner: Identifier.NcsAsset? = news.banner?.default

      NewsItem(
        identifier = identifier,
        title = title,
        lead = lead,
        banner = banner,
      )
    } else {
      null
    }

    downstream.emit(result)
  }
}
