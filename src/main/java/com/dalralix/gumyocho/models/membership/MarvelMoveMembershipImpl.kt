/*
 * Marvel Move membership holding only an origin and a level, both fixed at construction.
 */
package com.dalralix.gumyocho.models.membership

class MarvelMoveMembershipImpl(
    override val origin: Memberships.Origin,
    override val level: MarvelMoveMembership.Level,
) : MarvelMoveMembership
