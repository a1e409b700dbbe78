/*
 * Checks whether the membership level fixed at construction is at least the level named by a
 * prerequisite's string argument. The companion maps the names free, legacy and pro to
 * MembershipLevel values, and an unknown name or a non-String argument makes the check fail.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluator_implementations

import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator

internal class MembershipPrerequisiteEvaluator(private val level: MembershipManager.MembershipLevel) :
    PrerequisiteExpressionEvaluator {
    override fun satisfied(expression: PrerequisiteExpression): Boolean {
        val arg = expression.argument
        if (arg is String)
        {
            val argLevel = getLevelFromString(arg)
            argLevel?.let {
                // The ordering between levels comes from MembershipLevel.isLevelGreaterOrEqualTo.
                return level.isLevelGreaterOrEqualTo(argLevel)
            }
        }
        return false
    }

    companion object {
        /**
         * Matching is exact and case-sensitive, and any other name yields null.
         */
        fun getLevelFromString(level: String): MembershipManager.MembershipLevel? {
            when(level)
            {
                "free" -> return MembershipManager.MembershipLevel.NONE
                "legacy" -> return MembershipManager.MembershipLevel.PREVIOUS_APP_PURCHASE
                "pro" -> return MembershipManager.MembershipLevel.SUBSCRIBER
            }
            return null
        }
    }
}
