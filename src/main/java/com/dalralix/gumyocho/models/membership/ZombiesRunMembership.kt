/*
 * Models a membership ranked by the declared order of its Level, with Free lowest and Vip highest.
 * The purchase, subscriber and race-access checks all derive from that level.
 */
package com.dalralix.gumyocho.models.membership

interface ZombiesRunMembership : Comparable<ZombiesRunMembership> {
    val level: Level
    val purchasedVirtualRaces: Set<String>
    val origin: Memberships.Origin

    override fun compareTo(other: ZombiesRunMembership): Int {
        return this.level.ordinal.compareTo(other.level.ordinal)
    }

    val hasPurchased: Boolean
        get() = this.level != Level.Free

    val isSubscriber: Boolean
        get() = this.level.ordinal >= Level.Subscriber.ordinal

    fun hasPurchasedRace(raceId: String): Boolean {
        // Vip grants every race; lower levels need the race id in purchasedVirtualRaces.
        return this.level == Level.Vip || this.purchasedVirtualRaces.contains(raceId)
    }

    enum class Level {
        Free,
        Legacy,
        Subscriber,
        Vip
    }
}
