/*
 * Builds an evaluator for the "missionsStarted" criterion. The expression is parsed as a
 * containable criterion over String keys. The evaluator also receives a lookup that turns each key
 * it asks about into a Boolean stream saying whether that mission has ever been played. If the
 * criterion cannot be parsed, the mapper returns null.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import android.util.Log

import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria.ContainableCriterion
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators.AchievementCriterionEvaluator
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators.BooleanCriterionEvaluator

import io.reactivex.Flowable

internal class MissionsStartedMapper(private val playerManager: PlayerManager) : Mapper<PrerequisiteExpression, AchievementCriterionEvaluator> {

    override fun map(expression: PrerequisiteExpression): BooleanCriterionEvaluator? {
        // Parsing can fail, and the null return then makes resolve throw CriterionMalformed.
        val criterion = ContainableCriterion.create(String::class.java, expression)
        if (criterion == null) {
            if (AchievementResolver.DLOG) {
                Log.w(AchievementResolver.TAG, "unable to resolve criterion for missionsStarted with $expression")
            }
            return null
        }
        return BooleanCriterionEvaluator(AchievementResolver.missionStartedGroup, criterion, object : Mapper<String, Flowable<Boolean>> {
            override fun map(s: String): Flowable<Boolean> {
                // For the key s, the lookup fetches the mission's progress controller and follows
                // hasEverPlayed through MissionHasEverPlayed. It then converts the result to rx
                // and maps an empty Optional to false.
                return playerManager.playerProgressController.getMissionProgressControllerCreateIfNeeded(s)
                        .flatMap(MissionHasEverPlayed).toRx()
                        .map(MissionStartedOrFalse)
            }
        })
    }
}
