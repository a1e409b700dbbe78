/*
 * Behaves exactly like NewsDocumentFlow: collecting it collects the upstream through a new
 * NewsDocumentCollector, so a non-news document fails collection.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsNews
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NewsDocumentFlowAlt(private val upstream: Flow<NcsDocument?>) : Flow<NcsNews?> {

  override suspend fun collect(collector: FlowCollector<NcsNews?>) {
    upstream.collect(NewsDocumentCollector(collector))
  }
}
