/*
 * Supplies a MarvelMoveMembership whose values are fixed constants, so every instance reports the
 * Subscriber level with an in-app-purchase origin.
 */
package com.dalralix.zombiesrunclient.testScreen

import com.dalralix.gumyocho.models.membership.MarvelMoveMembership
import com.dalralix.gumyocho.models.membership.Memberships

class TestMarvelSubscriberMembership : MarvelMoveMembership {
    override val level: MarvelMoveMembership.Level = MarvelMoveMembership.Level.Subscriber
    /**
     * The origin carries the same string that TestVipMembership uses.
     */
    override val origin: Memberships.Origin.IAP = Memberships.Origin.IAP("ZXA")
}
