package com.dalralix.membership

import com.dalralix.gumyocho.models.membership.MarvelMoveMembership
import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.gumyocho.models.membership.ZombiesRunMembership
import com.dalralix.models.Brand

/**
 * NONE is the first entry, so its ordinal is zero.
 */
enum class SubscriptionLevel {
    NONE,
    PRO,
    LEGACY,
    VIP
}

/** The level the paywall of [brand] works from: Marvel's own membership, else the Zombies, Run! one. */
fun Memberships.subscriptionLevel(brand: Brand?): SubscriptionLevel =
    if (brand == Brand.MARVEL) {
        when (marvel.level) {
            MarvelMoveMembership.Level.Subscriber -> SubscriptionLevel.PRO
            MarvelMoveMembership.Level.Founder -> SubscriptionLevel.VIP
            else -> SubscriptionLevel.NONE
        }
    } else {
        when (zr.level) {
            ZombiesRunMembership.Level.Legacy -> SubscriptionLevel.LEGACY
            ZombiesRunMembership.Level.Subscriber -> SubscriptionLevel.PRO
            ZombiesRunMembership.Level.Vip -> SubscriptionLevel.VIP
            else -> SubscriptionLevel.NONE
        }
    }

/** A membership held through a ZombieLink account with entitlements, one for every brand. */
val Memberships.isUnified: Boolean
    get() = (marvel.origin as? Memberships.Origin.ZombieLink)?.entitlements?.isNotEmpty() == true
