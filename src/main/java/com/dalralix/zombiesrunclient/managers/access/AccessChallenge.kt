/*
 * Models one access requirement, either a membership level or an unlock, and always holds a
 * non-null level.
 */
package com.dalralix.zombiesrunclient.managers.access

import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager

internal class AccessChallenge(val type: Type, level: MembershipManager.MembershipLevel? = null) {
    enum class Type { MEMBERSHIP_LEVEL, UNLOCK }

    val level: MembershipManager.MembershipLevel

    init {
        if (type == Type.MEMBERSHIP_LEVEL && level == null) {
            throw IllegalArgumentException("Membership level access challenge should always have a level")
        }

        // An UNLOCK challenge given no level stores NONE; a MEMBERSHIP_LEVEL challenge without one
        // has already thrown above.
        this.level = level ?: MembershipManager.MembershipLevel.NONE
    }
}
