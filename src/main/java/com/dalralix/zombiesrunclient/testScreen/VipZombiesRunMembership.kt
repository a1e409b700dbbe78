package com.dalralix.zombiesrunclient.testScreen

import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.gumyocho.models.membership.ZombiesRunMembership

/** A VIP game level membership with no virtual races purchased. */
class VipZombiesRunMembership : ZombiesRunMembership {
    override val level: ZombiesRunMembership.Level = ZombiesRunMembership.Level.Vip
    /**
     * Unlike the Free membership, VIP carries an in-app purchase origin. Purchased races still
     * stay empty.
     */
    override val origin: Memberships.Origin.IAP = Memberships.Origin.IAP( "ZXA" )
    override val purchasedVirtualRaces: Set<String> = setOf()
}
