/*
 * Returns the fixed result given at construction for every expression, ignoring its operator and
 * argument.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators

import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator

class BooleanPrerequisiteEvaluator (private val pass: Boolean) : PrerequisiteExpressionEvaluator {
    override fun satisfied(expression: PrerequisiteExpression): Boolean {
        return pass
    }
}
