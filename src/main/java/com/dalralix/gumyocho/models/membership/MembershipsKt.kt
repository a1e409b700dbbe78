/*
 * Converts an Entitlements record into Memberships. Each membership gets a ZombieLink origin
 * holding its own entitlement list, the levels are copied across, and purchased races become the
 * idNames of the virtualRaces keys.
 */
@file:JvmName("MembershipsKt")

package com.dalralix.gumyocho.models.membership

fun Entitlements.asMembership(): Memberships {
    return Memberships(
        ZombiesRunMembershipImpl(
            origin = Memberships.Origin.ZombieLink(this.zrEntitlements.toList()),
            level = this.zrMembershipLevel,
            purchasedVirtualRaces = this.virtualRaces.keys.map { it.idName }.toSet()
        ),
        MarvelMoveMembershipImpl(
            origin = Memberships.Origin.ZombieLink(this.marvelMoveEntitlements.toList()),
            level = this.marvelMoveMembershipLevel
        )
    )
}
