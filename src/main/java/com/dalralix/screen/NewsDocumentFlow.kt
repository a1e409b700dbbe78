/*
 * Exposes a document flow as a news flow. Each collect runs the upstream through a new
 * NewsDocumentCollector, which type-checks each non-null element.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsNews
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NewsDocumentFlow(private val upstream: Flow<NcsDocument?>) : Flow<NcsNews?> {

  override suspend fun collect(collector: FlowCollector<NcsNews?>) {
    upstream.collect(NewsDocumentCollector(collector))
  }
}
