package com.dalralix.membership

import com.dalralix.gumyocho.models.content.NcsBrand

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * [BrandIconFlow] maps each upstream brand to its icon action through [BrandIconCollector].
 *
 * @property upstream [Flow] that is transformed by this intermediate operator.
 */
internal class BrandIconFlow(
    private val upstream: Flow<NcsBrand?>
) : Flow<MembershipAction.BrandIconLoaded?> {
  /**
   * Each collection collects upstream once; a null brand, or a brand without an icon, becomes a
   * null action.
   */
  override suspend fun collect(collector: FlowCollector<MembershipAction.BrandIconLoaded?>) {
    upstream.collect(BrandIconCollector(collector))
  }
}
