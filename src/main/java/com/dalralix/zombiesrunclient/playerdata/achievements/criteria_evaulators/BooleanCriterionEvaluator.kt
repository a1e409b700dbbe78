/*
 * Turns a true/false stream into pass/fail scores for a criterion whose argument is a string.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria.ContainableCriterion

import com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators.AchievementCriterionEvaluator.Companion.cFailed
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators.AchievementCriterionEvaluator.Companion.cPassed
import io.reactivex.Flowable

class BooleanCriterionEvaluator(override val tag: String?, criterion: ContainableCriterion<String>, produce: Mapper<String, Flowable<Boolean>>) : AchievementCriterionEvaluator {
    /**
     * The mapper is called once, at construction, with the criterion's argument to get the stream;
     * each emitted true becomes cPassed (1.0) and each false becomes cFailed (0.0).
     */
    override val result = produce.map(criterion.argument).map { it -> if (it) cPassed else cFailed }
}
