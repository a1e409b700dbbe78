/*
 * Scores a stream of values by testing each one for equality with the criterion's argument.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators

import com.dalralix.zombiesrunclient.playerdata.achievements.criteria.EquatableCriterion

import com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators.AchievementCriterionEvaluator.Companion.cFailed
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators.AchievementCriterionEvaluator.Companion.cPassed
import io.reactivex.Flowable

class EquatableCriterionEvaluator<Argument>(
        override val tag: String?, value: Flowable<Argument>?, criterion: EquatableCriterion<Argument>) : AchievementCriterionEvaluator {

    /**
     * A null input stream gives a null result; otherwise each value equal to the argument
     * (compared with ==, so equals) emits 1.0, and any other value emits 0.0.
     */
    override val result = value?.let {
        it.map { if (it == criterion.argument) cPassed else cFailed }
    }
}
