/*
 * Scores a numeric stream by passing each value through the criterion's comparator.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators

import com.dalralix.zombiesrunclient.playerdata.achievements.criteria.ComparableCriterion

import io.reactivex.Flowable

class ComparableCriterionEvaluator(value: Flowable<Double>, criterion: ComparableCriterion) : AchievementCriterionEvaluator {
    /**
     * Without a comparator the result is null, not an empty stream, so callers must handle null.
     */
    override val result = criterion.comparator?.let { comparator ->
        value.map { it -> comparator.map(it) }
    }
    override val tag: String? = null
}
