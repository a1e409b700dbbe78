/*
 * Wraps a downstream collector and turns each brand it receives into an icon-loaded action.
 */
package com.dalralix.membership

import com.dalralix.gumyocho.models.content.NcsBrand

import kotlinx.coroutines.flow.FlowCollector

internal class BrandIconCollector(
    private val collector: FlowCollector<MembershipAction.BrandIconLoaded?>
) : FlowCollector<NcsBrand?> {

  override suspend fun emit(value: NcsBrand?) {
    // A null brand, or a brand without an icon, emits null instead of being skipped.
    collector.emit(value?.icon?.let { MembershipAction.BrandIconLoaded(it) })
  }
}
