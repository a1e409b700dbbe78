/*
 * Zombies Run membership holding an origin, a level and the names of purchased virtual races,
 * which default to empty.
 */
package com.dalralix.gumyocho.models.membership

class ZombiesRunMembershipImpl(
    override val origin: Memberships.Origin,
    override val level: ZombiesRunMembership.Level,
    override val purchasedVirtualRaces: Set<String> = setOf(),
) : ZombiesRunMembership
