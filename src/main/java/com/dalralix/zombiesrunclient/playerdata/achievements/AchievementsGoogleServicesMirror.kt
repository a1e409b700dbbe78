package com.dalralix.zombiesrunclient.playerdata.achievements

import com.dalralix.react.dropBreadcrumb
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * Mirrors achievements on Google Play (Games Services).
 */
object AchievementsGoogleServicesMirror {
    val disposables = CompositeDisposable()
    val evaluationsMap = HashMap<String, AchievementEvaluation>()

    /**
     * @param unlocker The service allowing for unlocking and revealing achievements via the Google Play
     *                 Games Services API.
     * @param displayedEvaluations A sub-list of evaluations which should actually be unlocked on Google
     *                 Play (Games Services).
     */
    fun bind(unlocker: GoogleServicesAchievementUnlocker?,
             displayedEvaluations: Flowable<List<AchievementEvaluation>>) {
        // Clearing first means a second bind replaces the earlier subscription instead of stacking
        // with it. A null unlocker leaves nothing subscribed. evaluationsMap is kept, so states
        // mirrored before the rebind are not sent again.
        disposables.clear()
        if (unlocker == null) {
            return
        }

        val flowable = displayedEvaluations.dropBreadcrumb()
        disposables.add(flowable.subscribe(
                Consumer { evaluations ->
                    evaluations.forEach { evaluation ->
                        val achievement = evaluation.achievement
                        val id = achievement.googlePlayIdentifier
                        val state = evaluation.achievementState

                        // Only forward state changes not yet mirrored
                        if (!evaluationsMap.containsKey(id) ||
                                evaluationsMap[id]?.achievementState != state) {
                            when (state.state) {
                                AchievementState.State.REVEALED -> unlocker.revealTask(listOf(id)).subscribe()
                                AchievementState.State.COMPLETED -> unlocker.unlockTask(listOf(id)).subscribe()
                                else -> {}
                            }
                        }

                        // Every evaluation is recorded, even ones not forwarded, so an unchanged
                        // state is skipped on the next emission.
                        evaluationsMap[id] = evaluation
                    }
                }
        ))
    }
}
