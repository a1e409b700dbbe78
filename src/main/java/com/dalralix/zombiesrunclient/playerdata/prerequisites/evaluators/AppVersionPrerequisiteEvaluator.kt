/*
 * Compares the installed app's dotted version name with a dotted version argument one component at
 * a time. The expression's ordering operator is applied at the first component that differs.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators

import android.content.pm.PackageInfo
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl

class AppVersionPrerequisiteEvaluator(info: PackageInfo) :
    PrerequisiteExpressionEvaluator {
    private val appVersion: List<String>

    override fun satisfied(expression: PrerequisiteExpression): Boolean {
        val targetVersion = expression.argument
        if (targetVersion is String) {
            val targetVersions = targetVersion.split(".")

            // The shorter version is padded with zeros. For example, app "2.1" against target
            // "2.1.0" compares 2 with 2, 1 with 1 and 0 with 0.
            val compareLength = Math.max(appVersion.size, targetVersions.size)
            for (i in 0 until compareLength) {
                // Each component must be numeric, or parseInt throws NumberFormatException.
                val appVersionOffset = appVersion.getOrNull(i)?.let{ Integer.parseInt( it ) } ?: 0
                val targetVersionOffset = targetVersions.getOrNull(i)?.let{ Integer.parseInt( it ) } ?: 0
                // The first unequal component decides. For example, app "2.3" against target
                // "2.10" compares 3 with 10 as numbers, not as text.
                if( appVersionOffset != targetVersionOffset ) {
                    return PrerequisitesEvaluatorImpl.evaluateOrder(
                        PrerequisiteExpression.OPERATOR.getEnum(expression.operation),
                        appVersionOffset.toLong(),
                        targetVersionOffset.toLong()
                    )
                }
            }

            // When every component is equal this returns true, whatever the operator.
            return true
        }

        // A missing or non-string argument always fails.
        return false
    }

    init {
        // The version name must be non-null, or `!!` throws during construction.
        appVersion = info.versionName!!.split(".")
    }

    companion object {
        const val expressionName = "appVersion"
    }
}
