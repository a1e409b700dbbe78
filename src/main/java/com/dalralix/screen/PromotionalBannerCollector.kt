/*
 * Picks at most one promotional banner for each Memberships value and forwards it downstream,
 * using two shared flags that say which brands the screen supports.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.models.Brand
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class PromotionalBannerCollector(
    private val collector: FlowCollector<PromotionalBanner?>,
    private val screenSupportsMarvel: Ref.BooleanRef,
    private val screenSupportsZR: Ref.BooleanRef,
) : FlowCollector<Memberships> {
    override suspend fun emit(value: Memberships) {
        // Marvel is checked first, so when both memberships are unpurchased and both flags are
        // true, the banner is MARVEL. When neither case matches, the result is null.
        val banner = when {
            // The flags are read at each emit, so a change to a shared ref shows up in the next
            // value.
            !value.marvel.hasPurchased && screenSupportsMarvel.element -> PromotionalBanner(Brand.MARVEL)
            !value.zr.hasPurchased && screenSupportsZR.element -> PromotionalBanner(Brand.ABELTOWN)
            else -> null
        }
        collector.emit(banner)
    }
}
