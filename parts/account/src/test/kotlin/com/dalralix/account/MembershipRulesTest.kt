/*
 * Checks the subscriptionLevel and isUnified extensions on Memberships. Each Memberships holds one
 * membership per brand, each with a level. The memberships helper builds both, with the first's
 * origin fixed to None and the second's origin open to each test, since the isUnified cases differ
 * only in that origin.
 */
package com.dalralix.account

import com.dalralix.gumyocho.models.membership.Entitlement
import com.dalralix.gumyocho.models.membership.MarvelMoveMembership
import com.dalralix.gumyocho.models.membership.MarvelMoveMembershipImpl
import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.gumyocho.models.membership.ZombiesRunMembership
import com.dalralix.gumyocho.models.membership.ZombiesRunMembershipImpl
import com.dalralix.membership.SubscriptionLevel
import com.dalralix.membership.isUnified
import com.dalralix.membership.subscriptionLevel
import com.dalralix.models.Brand
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MembershipRulesTest {
    /**
     * The default origin None gives an account without entitlements for tests that only compare
     * levels.
     */
    private fun memberships(zr: ZombiesRunMembership.Level, marvel: MarvelMoveMembership.Level, marvelOrigin: Memberships.Origin = Memberships.Origin.None) =
        Memberships(ZombiesRunMembershipImpl(Memberships.Origin.None, zr), MarvelMoveMembershipImpl(marvelOrigin, marvel))

    @Test
    fun paywallLevelFollowsTheBrandsOwnMembership() {
        // A Legacy first membership with a Free second one separates the brands: each brand's
        // level is expected to come from its own membership.
        val legacyRunner = memberships(ZombiesRunMembership.Level.Legacy, MarvelMoveMembership.Level.Free)
        // The ABELTOWN brand reads the Legacy level as LEGACY, while MARVEL reads its Free level
        // as NONE.
        assertEquals(SubscriptionLevel.LEGACY, legacyRunner.subscriptionLevel(Brand.ABELTOWN))
        assertEquals(SubscriptionLevel.NONE, legacyRunner.subscriptionLevel(Brand.MARVEL))
        // The reverse case: Founder on the second membership is expected to be VIP for MARVEL
        // only, with ABELTOWN's Free giving NONE.
        val founder = memberships(ZombiesRunMembership.Level.Free, MarvelMoveMembership.Level.Founder)
        assertEquals(SubscriptionLevel.VIP, founder.subscriptionLevel(Brand.MARVEL))
        assertEquals(SubscriptionLevel.NONE, founder.subscriptionLevel(Brand.ABELTOWN))
        // With no brand given (null), the Vip first membership is expected to give VIP.
        assertEquals(SubscriptionLevel.VIP, memberships(ZombiesRunMembership.Level.Vip, MarvelMoveMembership.Level.Free).subscriptionLevel(null))
    }

    @Test
    fun onlyAnAccountWithEntitlementsIsUnified() {
        // The entitlement's fields are fixed values; these cases differ only in whether the list
        // holding it is empty.
        val entitlement = Entitlement(origin = "zombielink", isSandbox = false, validFrom = Instant.fromEpochSeconds(0))
        // A ZombieLink origin carrying one entitlement counts as unified.
        assertTrue(memberships(ZombiesRunMembership.Level.Free, MarvelMoveMembership.Level.Subscriber, Memberships.Origin.ZombieLink(listOf(entitlement))).isUnified)
        // The same origin with an empty list does not, so the list must hold at least one
        // entitlement.
        assertFalse(memberships(ZombiesRunMembership.Level.Free, MarvelMoveMembership.Level.Subscriber, Memberships.Origin.ZombieLink(emptyList())).isUnified)
        // An IAP origin is not unified either, so the origin's kind matters as well as its
        // entitlements.
        assertFalse(memberships(ZombiesRunMembership.Level.Free, MarvelMoveMembership.Level.Subscriber, Memberships.Origin.IAP("x")).isUnified)
    }
}
