/*
 * Narrows each upstream NcsDocument to NcsNews and forwards it downstream. A null passes through
 * as null, while any other document type throws IllegalArgumentException, which ends the
 * collection.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsDocument
import com.dalralix.gumyocho.models.content.NcsNews
import kotlinx.coroutines.flow.FlowCollector

class NewsDocumentCollector(private val downstream: FlowCollector<NcsNews?>) : FlowCollector<NcsDocument?> {

  override suspend fun emit(value: NcsDocument?) {
    val news: NcsNews? = if (value != null) {
      if (value is NcsNews) {
        value
      } else {
        throw IllegalArgumentException(
          "Requested document not of type: " + NcsNews::class.qualifiedName,
        )
      }
    } else {
      null
    }
    downstream.emit(news)
  }
}
