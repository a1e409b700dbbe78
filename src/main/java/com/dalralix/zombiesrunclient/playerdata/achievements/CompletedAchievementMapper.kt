/*
 * Builds an evaluator for the "completedAchievement" criterion. It compares a Boolean equality
 * criterion against the completion stream that AchievementResolver derives from the base result.
 * If the criterion cannot be parsed, the mapper returns null. The stream is captured once at
 * construction, so every evaluator built by this instance shares it.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import android.util.Log

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria.EquatableCriterion
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators.AchievementCriterionEvaluator
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators.EquatableCriterionEvaluator

import io.reactivex.Flowable

internal class CompletedAchievementMapper(private val complete: Flowable<Boolean>) : Mapper<PrerequisiteExpression, AchievementCriterionEvaluator> {
    override fun map(expression: PrerequisiteExpression): EquatableCriterionEvaluator<Boolean>? {
        val criterion : EquatableCriterion<Boolean>? = EquatableCriterion.create(Boolean::class.java, expression)
        if (criterion == null) {
            if (AchievementResolver.DLOG) {
                Log.w(AchievementResolver.TAG, "unable to resolve criterion for completedAchievement with $expression")
            }
            return null
        }
        // The evaluator is tagged with the achievements-completed group so that it can be told
        // apart from the other criterion kinds.
        return EquatableCriterionEvaluator(AchievementResolver.achievementsCompletedGroup, complete, criterion)
    }
}
