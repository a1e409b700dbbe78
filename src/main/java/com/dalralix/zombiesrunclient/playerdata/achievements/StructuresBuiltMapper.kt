/*
 * Builds an evaluator for the "structuresBuilt" criterion. The expression is parsed as a
 * containable criterion over String keys. Unlike the numeric mappers, this one hands the evaluator
 * the whole resolved base stream instead of a single metric. If the criterion cannot be parsed,
 * the mapper returns null.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import android.util.Log

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria.ContainableCriterion
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators.AchievementCriterionEvaluator
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators.StructuresBuildCriterionEvaluator

internal class StructuresBuiltMapper(private val playerManager: PlayerManager) : Mapper<PrerequisiteExpression, AchievementCriterionEvaluator> {

    override fun map(expression: PrerequisiteExpression): StructuresBuildCriterionEvaluator? {
        val criterion = ContainableCriterion.create(String::class.java, expression)
        if (criterion == null) {
            if (AchievementResolver.DLOG) {
                Log.w(AchievementResolver.TAG, "unable to resolve criterion for structuresBuilt with $expression")
            }
            return null
        }
        // No metric is extracted here. StructuresBuildCriterionEvaluator receives the resolved
        // base results through toRxNullFiltered and is responsible for finding the built
        // structures within them.
        return StructuresBuildCriterionEvaluator(AchievementResolver.structuresGroup, playerManager.resolvedBase.toRxNullFiltered(), criterion)
    }
}
