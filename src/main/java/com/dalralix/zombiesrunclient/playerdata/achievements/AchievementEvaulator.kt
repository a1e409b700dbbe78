/*
 * Turns an achievement's reveal and completion prerequisites into a stream of achievement states,
 * and pairs each state with its achievement as an evaluation. create builds the completion
 * evaluator first, then passes its result stream to the resolver that builds the reveal evaluator.
 * The constructor joins both results into the state stream.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import com.dalralix.zombiesrunclient.content.achievement.Achievement
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.playerdata.achievements.criteria_evaulators.AchievementCriterionEvaluator

import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

class AchievementEvaulator private constructor(val achievement: com.dalralix.zombiesrunclient.content.achievement.Achievement,
                                               completion: AchievementPrerequisiteEvaluator,
                                               reveal: AchievementPrerequisiteEvaluator) {

    /**
     * Emits only after both streams have produced a value, then again on every change. If reveal
     * passed and completion is 0.5, the state is REVEALED with 0.5. If both passed, it is
     * COMPLETED with no fraction. In any other case it is HIDDEN.
     */
    val state: Flowable<AchievementState> = Flowable.combineLatest(reveal.result, completion.result, BiFunction<Double, Double, AchievementState> { revealed, completed ->
        if (AchievementCriterionEvaluator.cPassed == completed && AchievementCriterionEvaluator.cPassed == revealed) AchievementState(AchievementState.State.COMPLETED, null)
        else if (AchievementCriterionEvaluator.cPassed == revealed) AchievementState(AchievementState.State.REVEALED, completed)
        else AchievementState(AchievementState.State.HIDDEN, null)
    })
    val evaluation: Flowable<AchievementEvaluation> = state.map { AchievementEvaluation(achievement, it) }

    companion object {

        /**
         * Returns null if either prerequisite set yields no evaluator. In that case no state
         * stream exists for the achievement.
         */
        fun create(achievement: Achievement, baseResolver: AchievementResolver, playerManager: PlayerManager): AchievementEvaulator? {
            val completionEvaluator = AchievementPrerequisiteEvaluator.create(achievement.completionPrerequisities, baseResolver) ?: return null
            val revealResolver = AchievementResolver(playerManager, completionEvaluator.result)
            val revealEvaluator = AchievementPrerequisiteEvaluator.create(achievement.revealPrerequisities, revealResolver) ?: return null
            return AchievementEvaulator(achievement, completionEvaluator, revealEvaluator)
        }
    }
}
