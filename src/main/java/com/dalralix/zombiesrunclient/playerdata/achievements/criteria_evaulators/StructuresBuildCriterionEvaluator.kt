/*
 * Scores whether the player's resolved base contains the building named by the criterion, checking
 * again with StructuresBuiltChecker each time the base stream emits.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators

import com.dalralix.errors.Result
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase
import com.dalralix.zombiesrunclient.base.resolvers.ResolverError
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria.ContainableCriterion
import com.dalralix.zombiesrunclient.playerdata.prerequisites.StructuresBuiltChecker

import com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators.AchievementCriterionEvaluator.Companion.cFailed
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators.AchievementCriterionEvaluator.Companion.cPassed
import io.reactivex.Flowable

class StructuresBuildCriterionEvaluator(override val tag: String?, base: Flowable<Result<ResolvedBase, List<ResolverError>>>, criterion: ContainableCriterion<String>) : AchievementCriterionEvaluator {

    override val result = base.map { it ->
        val snapshot = if (it.didSucceed()) {
            it.value?.resolvedBuildings?.snapshot
        } else {
            null
        }

        // A null snapshot short-circuits to 0.0, so resolver errors count as a failed check
        // instead of ending the stream with an error.
        if (snapshot != null && StructuresBuiltChecker.baseContainsBuilding(snapshot, criterion.argument)) {
            cPassed
        } else {
            cFailed
        }
    }
}
