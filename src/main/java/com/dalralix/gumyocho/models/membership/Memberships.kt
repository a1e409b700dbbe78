/*
 * Pairs a Zombies Run membership with a Marvel Move membership and checks entitlements against
 * them. merge keeps the higher membership of each kind. satisfiesEntitlements grants access when
 * any single entitlement passes satisfiesEntitlement, which maps each id to a level threshold, a
 * race purchase or a fixed answer.
 */
package com.dalralix.gumyocho.models.membership

data class Memberships(
    val zr: ZombiesRunMembership,
    val marvel: MarvelMoveMembership,
 ) {
    /**
     * Each kind is chosen separately with maxOf, so the result can mix this Zombies Run membership
     * with the other Marvel Move one; on a tie, the receiver's membership is kept.
     */
    fun merge(other: Memberships): Memberships {
        val zr: ZombiesRunMembership = maxOf(this.zr, other.zr)
        val marvel: MarvelMoveMembership = maxOf(this.marvel, other.marvel)

        return Memberships(zr, marvel)
    }

    /**
     * One match is enough, and an empty set returns false.
     */
    fun satisfiesEntitlements(entitlementIds: Set<Entitlements.EntitlementId>): Boolean {
        for (entitlement in entitlementIds) {
            if (satisfiesEntitlement(entitlement)) {
                return true
            }
        }

        return false
    }

    /**
     * Level checks use >=, so a higher level also meets lower thresholds. For example, a Vip
     * Zombies Run level passes RunnersClub only if Vip is ordered above Subscriber. The when
     * covers every id, so a new EntitlementId must be handled here.
     */
    fun satisfiesEntitlement(entitlementId: Entitlements.EntitlementId): Boolean {
        return when (entitlementId) {
            Entitlements.EntitlementId.Free -> true

            Entitlements.EntitlementId.ZRWeeklyUnlock -> this.zr.level >= ZombiesRunMembership.Level.Subscriber

            Entitlements.EntitlementId.MarvelMoveFounder -> this.marvel.level >= MarvelMoveMembership.Level.Founder
            Entitlements.EntitlementId.MarvelMove -> this.marvel.level >= MarvelMoveMembership.Level.Subscriber

            Entitlements.EntitlementId.RunnersClubVip -> this.zr.level >= ZombiesRunMembership.Level.Vip
            Entitlements.EntitlementId.RunnersClub -> this.zr.level >= ZombiesRunMembership.Level.Subscriber
            Entitlements.EntitlementId.ZrLegacy -> this.zr.level >= ZombiesRunMembership.Level.Legacy
            // These virtual race ids pass only when their idName is among the purchased race
            // names.
            Entitlements.EntitlementId.VR1,
            Entitlements.EntitlementId.VR2,
            Entitlements.EntitlementId.VR3,
            Entitlements.EntitlementId.VR4,
            Entitlements.EntitlementId.VR5,
            Entitlements.EntitlementId.VR6,
            Entitlements.EntitlementId.VR7,
            Entitlements.EntitlementId.VR8,
            Entitlements.EntitlementId.VR9,
            Entitlements.EntitlementId.VR10 ->
                this.zr.hasPurchasedRace(entitlementId.idName)

            Entitlements.EntitlementId.VR14 -> this.zr.hasPurchasedRace(entitlementId.idName)

            Entitlements.EntitlementId.VR18 -> this.zr.hasPurchasedRace(entitlementId.idName)

            Entitlements.EntitlementId.Zr5kLegacy -> false
            Entitlements.EntitlementId.TheWalkLegacy -> false
        }
    }


    sealed class Origin {
        object None : Origin()

        data class IAP(val id: String): Origin()

        data class ZombieLink(val entitlements: List<Entitlement>) : Origin()
    }
}
