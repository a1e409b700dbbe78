/*
 * Builds an evaluator for the "always" criterion, whose data source is a constant true rather than
 * any player data. The expression is parsed as a Boolean equality criterion, and a parse failure
 * yields null, which resolve reports as malformed.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import android.util.Log

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria.EquatableCriterion
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators.AchievementCriterionEvaluator
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators.EquatableCriterionEvaluator

import io.reactivex.Flowable

internal object AlwaysMapper : Mapper<PrerequisiteExpression, AchievementCriterionEvaluator> {
    override fun map(expression: PrerequisiteExpression): EquatableCriterionEvaluator<Boolean>? {
        val criterion = EquatableCriterion.create(Boolean::class.java, expression)
        if (criterion == null) {
            if (AchievementResolver.DLOG) {
                Log.w(AchievementResolver.TAG, "unable to resolve criterion for always with $expression")
            }
            return null
        }
        // No group is given, and Flowable.just(true) emits a single true and then completes. The
        // outcome therefore depends only on the value the criterion expects.
        return EquatableCriterionEvaluator(null, Flowable.just(true), criterion)
    }
}
