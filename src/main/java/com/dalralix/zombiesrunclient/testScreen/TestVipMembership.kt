/*
 * Supplies a ZombiesRunMembership whose values are fixed constants, so every instance reports the
 * Vip level with an in-app-purchase origin.
 */
package com.dalralix.zombiesrunclient.testScreen

import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.gumyocho.models.membership.ZombiesRunMembership

class TestVipMembership : ZombiesRunMembership {
    override val level: ZombiesRunMembership.Level = ZombiesRunMembership.Level.Vip
    override val origin: Memberships.Origin.IAP = Memberships.Origin.IAP("ZXA")
    /**
     * The set is empty, so a lookup of any virtual race finds it not purchased.
     */
    override val purchasedVirtualRaces: Set<String> = setOf()
}
