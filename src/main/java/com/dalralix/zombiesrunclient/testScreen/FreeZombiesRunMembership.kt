/*
 * Fixed membership stub that reports the Free level, no origin and an empty set of purchased
 * virtual races.
 */
package com.dalralix.zombiesrunclient.testScreen

import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.gumyocho.models.membership.ZombiesRunMembership

class FreeZombiesRunMembership : ZombiesRunMembership {

    override val level = ZombiesRunMembership.Level.Free
    override val origin = Memberships.Origin.None
    override val purchasedVirtualRaces = emptySet<String>()
}
