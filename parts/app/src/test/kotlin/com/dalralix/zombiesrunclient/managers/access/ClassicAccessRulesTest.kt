/*
 * Unit checks of two pieces of access logic. One is the mapper that turns an unlocked flag and a
 * can-unlock flag into an AUTH_STATE, with mostPermissive choosing between two states. The other
 * is the evaluator that tests a player's MembershipLevel against a membershipLevel greaterOrEqual
 * prerequisite.
 */
package com.dalralix.zombiesrunclient.managers.access

import android.util.Pair
import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager.MembershipLevel
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.zombiesrunclient.managers.access.AccessManager.AUTH_STATE
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.MembershipPrerequisiteEvaluator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules by which the older app's access manager decides what a player may play. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ClassicAccessRulesTest {

    @Test
    fun anUnlockedMissionPlaysWithAdsAndTheMostPermissiveChallengeWins() {
        // The pair is (unlocked, canUnlock): unlocked with canUnlock false gives the ads state,
        // and for a locked mission canUnlock picks between unlockable now and later.
        fun state(unlocked: Boolean, canUnlock: Boolean) = AccessManager.cAuthStateMapper.map(Pair(unlocked, canUnlock))
        assertEquals(AUTH_STATE.UNLOCKED_WITH_ADS, state(unlocked = true, canUnlock = false))
        assertEquals(AUTH_STATE.LOCKED_UNLOCKABLE, state(unlocked = false, canUnlock = true))
        assertEquals(AUTH_STATE.LOCKED_UNLOCKABLE_LATER, state(unlocked = false, canUnlock = false))
        // Of two states the one granting more is returned: unlockable over upgradable, plain
        // unlocked over unlocked with ads.
        assertEquals(AUTH_STATE.LOCKED_UNLOCKABLE, AUTH_STATE.mostPermissive(AUTH_STATE.LOCKED_UPGRADABLE, AUTH_STATE.LOCKED_UNLOCKABLE))
        assertEquals(AUTH_STATE.UNLOCKED, AUTH_STATE.mostPermissive(AUTH_STATE.UNLOCKED, AUTH_STATE.UNLOCKED_WITH_ADS))
    }

    @Test
    fun aMembershipCriterionNamesFreeLegacyOrProAndAnyOtherLevelFails() {
        // The level parameter is Any, so a name and a number can both be tried as the comparison's
        // value.
        fun MembershipLevel.meets(level: Any) = MembershipPrerequisiteEvaluator(this).satisfied(PrerequisiteExpression("membershipLevel", "greaterOrEqual", level))
        assertTrue(MembershipLevel.PREVIOUS_APP_PURCHASE.meets("legacy"))
        assertFalse(MembershipLevel.PREVIOUS_APP_PURCHASE.meets("pro"))
        // "vip" and the number 3 are not met even by the VIP subscriber, while a previous purchase
        // meets "legacy" but not "pro".
        assertFalse(MembershipLevel.UNIFIED_VIP_SUBSCRIBER.meets("vip"))
        assertFalse(MembershipLevel.UNIFIED_VIP_SUBSCRIBER.meets(3))
    }
}
