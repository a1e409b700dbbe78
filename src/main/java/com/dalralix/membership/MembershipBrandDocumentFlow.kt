package com.dalralix.membership

import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsDocument

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * [MembershipBrandDocumentFlow] emits each upstream document cast to [NcsBrand] through [MembershipBrandDocumentCollector].
 *
 * @property upstream [Flow] that is transformed by this intermediate operator.
 */
internal class MembershipBrandDocumentFlow(private val upstream: Flow<NcsDocument?>) : Flow<NcsBrand?> {
  /**
   * Each collection starts a new upstream collection; a non-brand document fails it with
   * IllegalArgumentException, while null passes through.
   */
  override suspend fun collect(collector: FlowCollector<NcsBrand?>) {
    upstream.collect(MembershipBrandDocumentCollector(collector))
  }
}
