package com.dalralix.membership

import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.models.Brand

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * [SubscriptionLevelFlow] maps each upstream [Memberships] to a subscription level action
 * for [selectedBrand] through [SubscriptionLevelCollector].
 *
 * @property upstream [Flow] that is transformed by this intermediate operator.
 */
internal class SubscriptionLevelFlow(
    private val upstream: Flow<Memberships>,
    private val selectedBrand: Brand
) : Flow<MembershipAction.SubscriptionLevelLoaded> {
  /**
   * selectedBrand is fixed at construction, so every emission is mapped for that brand; another
   * brand needs another flow instance.
   */
  override suspend fun collect(collector: FlowCollector<MembershipAction.SubscriptionLevelLoaded>) {
    upstream.collect(SubscriptionLevelCollector(collector, selectedBrand))
  }
}
