/*
 * Turns a prerequisite expression into an achievement criterion evaluator by looking up the
 * expression's criterion name in a table of mappers. The constructor fills the table once. Each
 * name is bound to a mapper that pairs a parsed criterion with a data stream from the player
 * manager or from the base result stream. resolve is the single entry point: it picks the mapper,
 * runs it, and turns any failure into a thrown error. The companion holds the logging switch, the
 * log tag, and the group names that the mappers pass to their evaluators.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators.AchievementCriterionEvaluator
import com.dalralix.zombiesrunclient.playerdata.achievements.errors.CriterionMalformed
import com.dalralix.zombiesrunclient.playerdata.achievements.errors.CriterionUndefined

import io.reactivex.Flowable

class AchievementResolver(playerManager: PlayerManager, baseResult: Flowable<Double>?) {
    /**
     * Keyed by the expression's criterion string. Lookups use String equality, so a name that
     * differs only in letter case finds no entry.
     */
    private val evaluators: HashMap<String, Mapper<PrerequisiteExpression, AchievementCriterionEvaluator>> = hashMapOf()

    init {
        evaluators.put("always", AlwaysMapper)
        evaluators.put("missionsStarted", MissionsStartedMapper(playerManager))
        evaluators.put("structuresBuilt", StructuresBuiltMapper(playerManager))
        evaluators.put("missionsCompleted", MissionsCompletedMapper(playerManager))
        evaluators.put("defencePercentage", DefencePercentageMapper(playerManager))
        evaluators.put("moralePercentage", MoralePercentageMapper(playerManager))
        evaluators.put("population", PopulationMapper(playerManager))
        evaluators.put("populationCap", PopulationCapMapper(playerManager))
        // Achievement-progress criteria are only available when a base result stream is supplied
        baseResult?.let {
            // Each Double from the base result is mapped twice: once to whether it equals the
            // evaluator's passed value, and once to whether it lies strictly between 0 and 1.
            val complete = it.map(IsCompletePassed)
            val partial = it.map(IsPartiallyComplete)
            evaluators.put("completedAchievement", CompletedAchievementMapper((complete)))
            evaluators.put("partiallyCompletedAchievement", PartiallyCompletedAchievementMapper(partial))
        }
    }

    @Throws(Exception::class)
    fun resolve(expression: PrerequisiteExpression) : AchievementCriterionEvaluator {
        // Example: the name "completedAchievement" has no entry when no base result stream was
        // given, so CriterionUndefined is thrown.
        val criterion : String = expression.criterion
        val mapper : Mapper<PrerequisiteExpression, AchievementCriterionEvaluator> = evaluators[criterion] ?:
            throw CriterionUndefined("no loader defined for $criterion")
        val evaluator = mapper.map(expression)
        // A null evaluator means the mapper could not build its criterion, and a null result is
        // treated the same way. An evaluator is returned only when its result is non-null.
        if (evaluator?.result == null) {
            throw CriterionMalformed("unable to resolve evaluation for $criterion")
        }
        return evaluator
    }

    companion object {
        /**
         * While false, the mappers skip their warning logs, so a failed criterion parse shows up
         * only as the exception thrown by resolve.
         */
        internal val DLOG = false
        internal val TAG = AchievementResolver::class.java.simpleName
        internal var missionCompletedGroup : String = "mission_completed"
        internal var missionStartedGroup : String = "mission_started"
        internal var structuresGroup : String = "structures_built"
        internal var achievementsCompletedGroup : String = "achievements_completed"
        internal var achievementsRevealedGroup : String = "achievements_revealed"
    }
}
