/*
 * Builds an evaluator for the "moralePercentage" criterion by comparing a parsed comparable
 * criterion with the player's base morale metric. If the criterion cannot be parsed, the mapper
 * returns null.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import android.util.Log

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria.ComparableCriterion
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators.AchievementCriterionEvaluator
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators.ComparableCriterionEvaluator

internal class MoralePercentageMapper(private val playerManager: PlayerManager) : Mapper<PrerequisiteExpression, AchievementCriterionEvaluator> {
    override fun map(expression: PrerequisiteExpression): ComparableCriterionEvaluator? {
        val criterion = ComparableCriterion.create(expression)
        if (criterion == null) {
            if (AchievementResolver.DLOG) {
                Log.w(AchievementResolver.TAG, "unable to resolve criterion for moralePercentage with $expression")
            }
            return null
        }
        // The chain goes from the resolved base result to its morale observable, then to an rx
        // Flowable of Optional values, then to plain Doubles, with an empty value becoming 0.0.
        return ComparableCriterionEvaluator(playerManager.resolvedBase.flatMap(ResultToMorale).toRx().map(MoraleOrZero), criterion)
    }
}
