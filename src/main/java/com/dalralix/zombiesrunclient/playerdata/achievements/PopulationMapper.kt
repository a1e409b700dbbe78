/*
 * Builds an evaluator for the "population" criterion by comparing a parsed comparable criterion
 * with the base's population metric. If the criterion cannot be parsed, the mapper returns null.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import android.util.Log

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria.ComparableCriterion
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators.AchievementCriterionEvaluator
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators.ComparableCriterionEvaluator

internal class PopulationMapper(private val playerManager: PlayerManager) : Mapper<PrerequisiteExpression, AchievementCriterionEvaluator> {

    override fun map(expression: PrerequisiteExpression): ComparableCriterionEvaluator? {
        val criterion = ComparableCriterion.create(expression)
        if (criterion == null) {
            if (AchievementResolver.DLOG) {
                Log.w(AchievementResolver.TAG, "unable to resolve criterion for population with $expression")
            }
            return null
        }
        // The population arrives as an Optional Int and is widened to Double by PopulationOrZero,
        // matching the other numeric criteria.
        return ComparableCriterionEvaluator(playerManager.resolvedBase.flatMap(ResultToPopulation).toRx().map(PopulationOrZero), criterion)
    }
}
