/*
 * Turns a subscription into a MarvelMoveMembership by reading only its MARVEL brand level, and
 * passes the origin through unchanged.
 */
package com.dalralix.zombiesrunclient.appFeature

import com.dalralix.gumyocho.models.membership.MarvelMoveMembership
import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.subscriptions.MembershipManager.Subscription

class AppReducerMarvelSubscription(
        subscription: Subscription,
        override val origin: Memberships.Origin
) : MarvelMoveMembership {
    /**
     * Only PRO becomes Subscriber, while NONE, LEGACY and VIP all become Free. The level is read
     * once at construction and the subscription is not kept, so later changes to it are never
     * seen.
     */
    override val level: MarvelMoveMembership.Level = when (subscription.getBrandSubscriptionLevel(Subscription.Brand.MARVEL)) {
        Subscription.SubscriptionLevel.PRO -> MarvelMoveMembership.Level.Subscriber
        Subscription.SubscriptionLevel.NONE -> MarvelMoveMembership.Level.Free
        Subscription.SubscriptionLevel.LEGACY -> MarvelMoveMembership.Level.Free
        Subscription.SubscriptionLevel.VIP -> MarvelMoveMembership.Level.Free
    }
}
