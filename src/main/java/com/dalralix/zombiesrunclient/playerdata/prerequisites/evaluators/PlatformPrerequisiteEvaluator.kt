/*
 * Passes only when the argument is a string equal to "android", ignoring case. This means a
 * platform prerequisite naming any other platform fails on this client.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator

class PlatformPrerequisiteEvaluator : PrerequisiteExpressionEvaluator {
    companion object {
        /**
         * Expression name constant for callers; this class does not read it.
         */
        const val expressionName = "platform"
    }

    override fun satisfied(expression: PrerequisiteExpression): Boolean {
        val argument = expression.argument ?: return false
        return if (argument is String) {
            argument.equals("android", ignoreCase = true)
        } else {
            false
        }
    }
}
