package com.dalralix.gumyocho.models.membership

/**
 * There currently are Founders, and then there is everyone else.
 */
interface MarvelMoveMembership: Comparable<MarvelMoveMembership> {

    /**
     * Declaration order defines the ordering used by compareTo and by the >= check in
     * isSubscriber, so levels must stay listed from lowest to highest.
     */
    enum class Level {
        Free,
        Subscriber,
        Founder
    }


    /**
     * Where this membership came from.
     */
    val origin: Memberships.Origin

    /** The current Marvel Move membership level. */
    val level: Level

    /**
     * Whether the player has a paid MarvelMove membership.  The actual
     * purchase history isn't available here, so this is derived from the
     * current membership level.
     */
    val hasPurchased: Boolean get() = when (level) {
        // There is no else branch, so adding a level forces this mapping to be updated before it
        // compiles.
        Level.Free -> false
        Level.Subscriber,
        Level.Founder -> true
    }

    /**
     * Whether or not this membership object grants subscriber membership for
     * the player.
     */
    val isSubscriber: Boolean get() = level >= Level.Subscriber

    /**
     * Memberships are ordered by their level.
     */
    override fun compareTo(other: MarvelMoveMembership): Int = level.compareTo(other.level)
}
