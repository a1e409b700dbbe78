/*
 * Tests whether a progress value equals AchievementCriterionEvaluator.cPassed. The comparison is
 * exact Double equality, so a value that differs only by rounding gives false.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators.AchievementCriterionEvaluator

import io.reactivex.functions.Function

internal object IsCompletePassed : Function<Double, Boolean> {
    override fun apply(d: Double): Boolean {
        return AchievementCriterionEvaluator.cPassed == d
    }
}
