/*
 * Extension functions decide whether a race is unlocked by checking the player's memberships
 * against its entitlements, either once by suspending or continuously as a flow.
 */
package com.dalralix.models.utils

import com.dalralix.gumyocho.models.content.NcsRace
import com.dalralix.gumyocho.playerdata.interactors.MembershipInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

suspend fun NcsRace.isUnlocked(membershipInteractor: MembershipInteractor): Boolean {
    return membershipInteractor.getMemberships().satisfiesEntitlements(entitlements)
}

fun NcsRace.isUnlockedFlow(membershipInteractor: MembershipInteractor): Flow<Boolean> {
    return membershipInteractor.membershipsFlow.map {
        it.satisfiesEntitlements(entitlements)
    }
}
