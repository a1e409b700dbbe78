/*
 * Reduces a prerequisite set to one stream of Double results. create accepts only a non-empty all
 * list with empty any and none lists. It resolves each entry into a criterion evaluator and
 * returns null if any entry fails to resolve. The constructor then picks between averaging the
 * criteria and a strict pass or fail result.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import com.dalralix.coreutils.MapperUtils
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators.AchievementCriterionEvaluator

import io.reactivex.Flowable
import io.reactivex.functions.Function

class AchievementPrerequisiteEvaluator {

    val result: Flowable<Double>

    private constructor(evaluators: List<AchievementCriterionEvaluator>) {

        // determine if all tags match
        var tag: String? = null
        var all = true
        // The first non-null tag becomes the reference. Leading null tags do not count as a
        // mismatch. Any later tag that differs, including null, sets all to false.
        for (evaluator in evaluators) {
            val currentTag = evaluator.tag
            if (tag == null) tag = currentTag
            else if (tag != currentTag) {
                tag = null
                all = false
                break
            }
        }

        // without a common tag only a single evaluator is averaged
        if (tag == null && evaluators.size != 1)
            all = false

        // Waits until every criterion has emitted at least once.
        result = Flowable.combineLatest(evaluators.map { it.result }, Function<Array<Any>, Double> { arr ->
            val criteria = arr.map { it as Double }
            if (all) {
                // With shared tags, criteria 1.0 and 0.5 give 0.75 progress.
                criteria.reduce { acc, value -> acc + value } / criteria.size
            } else {
                // Without shared tags, the result passes only if every criterion is exactly 1.0.
                // For example, 1.0 and 0.5 give cFailed.
                val pass = MapperUtils.reduce(criteria.toList(), true, { accumulatedValue, deltaValue -> accumulatedValue && deltaValue == 1.0 })
                if (pass) AchievementCriterionEvaluator.cPassed else AchievementCriterionEvaluator.cFailed
            }
        })
    }

    companion object {

        private val DLOG = false

        fun create(prerequisites: Prerequisites?, resolver: AchievementResolver): AchievementPrerequisiteEvaluator? {
            if (prerequisites == null) return null
            if (prerequisites.all.isEmpty()) return null
            // Sets with any or none entries are not supported here and yield no evaluator.
            if (prerequisites.any.isNotEmpty()) return null
            if (prerequisites.none.isNotEmpty()) return null
            val evaluators = mutableListOf<AchievementCriterionEvaluator>()
            for (ast in prerequisites.all) {
                try {
                    val evaluator = resolver.resolve(ast)
                    evaluators.add(evaluator)
                }
                catch (exc: Exception) {
                    if (DLOG) exc.printStackTrace()
                    // One unresolvable criterion drops the whole set. The stack trace prints only
                    // when DLOG is on.
                    return null
                }
            }
            return AchievementPrerequisiteEvaluator(evaluators)
        }
    }
}
