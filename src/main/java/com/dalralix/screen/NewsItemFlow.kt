/*
 * Adapts a news flow into a NewsItem flow, with each collect running the upstream through a fresh
 * NewsItemCollector.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsNews
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NewsItemFlow(private val upstream: Flow<NcsNews?>) : Flow<NewsItem?> {

  override suspend fun collect(collector: FlowCollector<NewsItem?>) {
    upstream.collect(NewsItemCollector(collector))
  }
}
