package com.dalralix.membership

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * [DiscountAvailabilityFlow] maps each upstream flag to a discount availability action
 * through [DiscountAvailabilityCollector].
 *
 * @property upstream [Flow] that is transformed by this intermediate operator.
 */
internal class DiscountAvailabilityFlow(
    private val upstream: Flow<Boolean>
) : Flow<MembershipAction.DiscountAvailabilityChanged> {
  /**
   * Every upstream value is forwarded, repeats included; nothing here drops a value equal to the
   * previous one.
   */
  override suspend fun collect(collector: FlowCollector<MembershipAction.DiscountAvailabilityChanged>) {
    upstream.collect(DiscountAvailabilityCollector(collector))
  }
}
