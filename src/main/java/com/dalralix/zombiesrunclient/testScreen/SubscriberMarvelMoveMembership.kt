/*
 * A fixed MarvelMove membership at subscriber level whose origin is an in-app purchase.
 */
package com.dalralix.zombiesrunclient.testScreen

import com.dalralix.gumyocho.models.membership.MarvelMoveMembership
import com.dalralix.gumyocho.models.membership.Memberships

/** A MarvelMove subscription membership. */
class SubscriberMarvelMoveMembership : MarvelMoveMembership {
    override val level: MarvelMoveMembership.Level = MarvelMoveMembership.Level.Subscriber
    /**
     * The same IAP identifier is used by VipZombiesRunMembership.
     */
    override val origin: Memberships.Origin.IAP = Memberships.Origin.IAP( "ZXA" )
}
