/*
 * Turns a subscription into a ZombiesRunMembership using only its ABELTOWN brand level. The origin
 * passes through unchanged, and no purchased virtual races are reported.
 */
package com.dalralix.zombiesrunclient.appFeature

import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.gumyocho.models.membership.ZombiesRunMembership
import com.dalralix.subscriptions.MembershipManager.Subscription

class AppReducerZrSubscription(
        subscription: Subscription,
        override val origin: Memberships.Origin
) : ZombiesRunMembership {
    /**
     * Each of the four levels maps to its own counterpart, whereas the Marvel adapter collapses
     * everything except PRO to Free. The level is computed once at construction.
     */
    override val level: ZombiesRunMembership.Level = when (subscription.getBrandSubscriptionLevel(Subscription.Brand.ABELTOWN)) {
        Subscription.SubscriptionLevel.NONE -> ZombiesRunMembership.Level.Free
        Subscription.SubscriptionLevel.LEGACY -> ZombiesRunMembership.Level.Legacy
        Subscription.SubscriptionLevel.PRO -> ZombiesRunMembership.Level.Subscriber
        Subscription.SubscriptionLevel.VIP -> ZombiesRunMembership.Level.Vip
    }

    /**
     * This is always empty, whatever the subscription holds.
     */
    override val purchasedVirtualRaces: Set<String> = emptySet()
}
