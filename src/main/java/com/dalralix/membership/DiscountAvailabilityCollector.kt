/*
 * Wraps a downstream collector and re-emits each Boolean it receives as a
 * DiscountAvailabilityChanged action, one for one.
 */
package com.dalralix.membership

import kotlinx.coroutines.flow.FlowCollector

internal class DiscountAvailabilityCollector(
    private val collector: FlowCollector<MembershipAction.DiscountAvailabilityChanged>
) : FlowCollector<Boolean> {

  override suspend fun emit(value: Boolean) {
    collector.emit(
        MembershipAction.DiscountAvailabilityChanged(value)
    )
  }
}
