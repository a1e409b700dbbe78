/*
 * Compares the installed app's dotted version name with a prerequisite's string argument, section
 * by section as integers. The first section that differs goes to
 * PrerequisitesEvaluatorImpl.evaluateOrder together with the expression's operator, and identical
 * versions count as satisfied.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluator_implementations

import android.content.pm.PackageInfo

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl

import kotlin.math.max

internal class AppVersionPrerequisiteEvaluator(info: PackageInfo) :
    PrerequisiteExpressionEvaluator {
    private val appVersion: List<String> = info.versionName.split(".")

    override fun satisfied(expression: PrerequisiteExpression): Boolean {
        val arg = expression.argument
        if (arg is String) {
            val argSections = arg.split(".")
            // A missing section counts as 0, so 1.2 and 1.2.0 compare equal.
            for (i in 0 until max(appVersion.size, argSections.size)) {
                val appVal: Int
                val appSectionStr = appVersion.getOrNull(i)
                appVal = appSectionStr?.toInt() ?: 0

                val argVal: Int
                val argStr = argSections.getOrNull(i)
                argVal = argStr?.toInt() ?: 0

                // For example, app 2.10 against argument 2.9: the first sections are both 2, then
                // 10 against 9 decides numerically, not as text.
                if (appVal != argVal) {
                    // the first differing section decides the order
                    return PrerequisitesEvaluatorImpl.evaluateOrder(
                        PrerequisiteExpression.OPERATOR.getEnum(expression.operation),
                        appVal,
                        argVal
                    )
                }
            }
            // they're the exact same!
            return true
        }
        // Non-String arguments never satisfy this evaluator.
        return false
    }
}
