/*
 * A Flow of optional banners built on a Memberships flow, whose collect hands each value to a
 * PromotionalBannerCollector.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.membership.Memberships
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class PromotionalBannerFlow(
    private val upstream: Flow<Memberships>,
    private val screenSupportsMarvel: Ref.BooleanRef,
    private val screenSupportsZR: Ref.BooleanRef,
) : Flow<PromotionalBanner?> {
    /**
     * Each collect wraps the downstream collector in a new PromotionalBannerCollector, and all of
     * them share the same two flag refs.
     */
    override suspend fun collect(collector: FlowCollector<PromotionalBanner?>) {
        upstream.collect(PromotionalBannerCollector(collector, screenSupportsMarvel, screenSupportsZR))
    }
}
