/*
 * Passes when the membership level given at construction is at least the level named by the string
 * argument. The expression's operator is not consulted.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators

import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator

class MembershipPrerequisiteEvaluator(private val level: MembershipManager.MembershipLevel) :
    PrerequisiteExpressionEvaluator {
    override fun satisfied(expression: PrerequisiteExpression): Boolean {
        val levelString = expression.argument
        if (levelString is String) {
            // An unrecognised level name fails the check instead of throwing.
            val matchLevel = getLevelFromString(levelString) ?: return false
            return this.level.isLevelGreaterOrEqualTo(matchLevel)
        }
        return false
    }

    companion object {
        /**
         * Maps the accepted names "free", "pro" and "legacy" to levels, matching case-sensitively.
         * Any other string, including "Pro", yields null.
         */
        fun getLevelFromString( level: String ): MembershipManager.MembershipLevel? {
            return when (level) {
                "free" -> MembershipManager.MembershipLevel.NONE
                "pro"  -> MembershipManager.MembershipLevel.SUBSCRIBER
                "legacy"-> MembershipManager.MembershipLevel.PREVIOUS_APP_PURCHASE
                else   -> null
            }

        }
    }
}
