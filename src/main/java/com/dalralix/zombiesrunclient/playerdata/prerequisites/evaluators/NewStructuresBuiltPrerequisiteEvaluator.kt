/*
 * Passes when the string argument names a building found in the current snapshot of the buildings
 * list, as decided by StructuresBuiltChecker.baseContainsBuilding. A non-string argument fails.
 */
package com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators

import com.dalralix.coreutils.observable.ObservableList.ObservableList
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisiteExpressionEvaluator
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBuilding
import com.dalralix.zombiesrunclient.playerdata.prerequisites.StructuresBuiltChecker

class NewStructuresBuiltPrerequisiteEvaluator(
    private val buildings: ObservableList<ResolvedBuilding>
) : PrerequisiteExpressionEvaluator {
    override fun satisfied(expression: PrerequisiteExpression): Boolean {
        val argument = expression.argument

        if (argument !is String) {
            return false
        }

        // The snapshot is read on every call, so the result follows the buildings list at
        // evaluation time.
        if (StructuresBuiltChecker.baseContainsBuilding(buildings.snapshot, argument)) {
            return true
        }

        return false
    }

    companion object {
        /**
         * Tag built from the class's simple name.
         */
        val TAG: String = NewStructuresBuiltPrerequisiteEvaluator::class.java.simpleName
    }
}
