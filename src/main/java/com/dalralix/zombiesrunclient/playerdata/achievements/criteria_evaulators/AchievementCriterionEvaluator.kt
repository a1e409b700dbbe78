/*
 * Contract for evaluators that emit a stream of scores, where 0.0 means failed and 1.0 passed.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators

import io.reactivex.Flowable

interface AchievementCriterionEvaluator {

    val tag: String?

    val result: Flowable<Double>?

    companion object {
        val cFailed = 0.0
        var cPassed = 1.0
            private set
    }
}
