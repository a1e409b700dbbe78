/*
 * Turns each Memberships value into a SubscriptionLevelLoaded action for the fixed brand and emits
 * it downstream. MARVEL reads the marvel level; every other brand reads the zr level by ordinal.
 * The ZombieLink flag is set only for a paid level whose marvel origin is ZombieLink with at least
 * one entitlement.
 */
package com.dalralix.membership

import com.dalralix.gumyocho.models.membership.MarvelMoveMembership
import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.models.Brand
import kotlinx.coroutines.flow.FlowCollector

class SubscriptionLevelCollector(
    private val collector: FlowCollector<MembershipOnboardingAction.SubscriptionLevelLoaded>,
    private val brand: Brand
) : FlowCollector<Memberships> {
    override suspend fun emit(memberships: Memberships) {
        val action = when (brand) {
            Brand.MARVEL -> {
                // Only Subscriber and Founder map to paid levels; any other marvel level becomes
                // FREE.
                val subscriptionLevel = when (memberships.marvel.level) {
                    MarvelMoveMembership.Level.Subscriber -> SubscriptionLevel.PRO
                    MarvelMoveMembership.Level.Founder -> SubscriptionLevel.VIP
                    else -> SubscriptionLevel.FREE
                }

                MembershipOnboardingAction.SubscriptionLevelLoaded(
                    subscriptionLevel,
                    isZombieLinkMembership = subscriptionLevel != SubscriptionLevel.FREE &&
                            memberships.marvel.origin is Memberships.Origin.ZombieLink &&
                            (memberships.marvel.origin as Memberships.Origin.ZombieLink).entitlements.isNotEmpty()
                )
            }
            else -> {
                // Zombies, Run! levels by declaration order
                val subscriptionLevel = when (memberships.zr.level.ordinal) {
                    // Ordinal 0 or any ordinal above 3 falls through to FREE; for example ordinal
                    // 2 gives PRO.
                    1 -> SubscriptionLevel.LEGACY
                    2 -> SubscriptionLevel.PRO
                    3 -> SubscriptionLevel.VIP
                    else -> SubscriptionLevel.FREE
                }

                // For non-MARVEL brands the flag still inspects the marvel origin, and LEGACY is
                // excluded just like FREE.
                MembershipOnboardingAction.SubscriptionLevelLoaded(
                    subscriptionLevel,
                    isZombieLinkMembership = subscriptionLevel != SubscriptionLevel.FREE &&
                            subscriptionLevel != SubscriptionLevel.LEGACY &&
                            memberships.marvel.origin is Memberships.Origin.ZombieLink &&
                            (memberships.marvel.origin as Memberships.Origin.ZombieLink).entitlements.isNotEmpty()
                )
            }
        }
        collector.emit(action)
    }
}
