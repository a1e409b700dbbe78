/*
 * When invoked with a collector, emits one null NewsItem and returns.
 */
package com.dalralix.screen

import kotlinx.coroutines.flow.FlowCollector

class NewsItemNullEmitter {

  suspend operator fun invoke(collector: FlowCollector<NewsItem?>) {
    collector.emit(null)
  }
}
