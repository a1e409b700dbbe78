/*
 * Narrows a stream of documents to brands for a downstream collector, passing nulls through and
 * rejecting any other document type.
 */
package com.dalralix.membership

import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsDocument

import kotlinx.coroutines.flow.FlowCollector

internal class MembershipBrandDocumentCollector(
    private val collector: FlowCollector<NcsBrand?>
) : FlowCollector<NcsDocument?> {

  override suspend fun emit(value: NcsDocument?) {
    // A non-null document that is not an NcsBrand throws IllegalArgumentException, which ends
    // collection; a null document is forwarded as null.
    val typed = value as? NcsBrand ?: if (value != null) {
      throw IllegalArgumentException("Requested document not of type: ${NcsBrand::class.qualifiedName}")
    } else {
      null
    }
    collector.emit(typed)
  }
}
