/*
 * Turns the achievement catalogue into a live, sorted list of evaluations and pushes changes to
 * Google Play achievements. Each catalogue list becomes one evaluation stream per achievement.
 * These streams are combined into one list, stripped of hidden entries and sorted. The constructor
 * subscribes once; each emission after a quiet period is compared with evaluationsMap, and only
 * newly revealed or completed ids are sent, reveals first.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import android.util.Log
import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class AchievementsManager(
    contentManager: ContentManager,
    playerManager: PlayerManager,
    googleAchievementUnlocker: GoogleServicesAchievementUnlocker
) {

    /**
     * Last evaluation sent per Google Play id; only REVEALED and COMPLETED evaluations are stored,
     * and a failed batch removes its ids so they are sent again.
     */
    val evaluationsMap: HashMap<String, AchievementEvaluation> = hashMapOf()

    val evaluations = run {

        // One resolver shared by every evaluator built for this catalogue.
        val state = AchievementResolver(playerManager, null)

        // Achievements for which create returns null, or whose evaluator has no evaluation, are
        // dropped.
        contentManager.achievementRepository.allAchievements.map {

            // map to evaluators
            it.map { AchievementEvaulator.create(it, state, playerManager)?.evaluation }.filterNotNull()

        }.flatMap {

            // combine into a list of the latest evaluations
            Flowable.combineLatest(it) {
                // combineLatest hands over an untyped array, so each value is cast back; a list is
                // emitted only after every evaluation stream has emitted, then again on any
                // change.
                it.map { it as AchievementEvaluation }
            }
        }
    }

    val displayedEvaluations =
        evaluations

            // filter out ones that are supposed to be hidden
            .map {
                it.filter {
                    it.getAchievementState().state != AchievementState.State.HIDDEN
                }
            }

            // sort in descending order
            .map {
                // Swapped arguments put larger evaluations, by their compareTo, first.
                it.sortedWith(Comparator<AchievementEvaluation> { o1, o2 -> o2.compareTo(o1) })
            }

    var updateDisposable: Disposable? = null

    /**
     * Must stay below the property initializers, since they run in declaration order and bind
     * reads displayedEvaluations and updateDisposable.
     */
    init {
        bind(googleAchievementUnlocker, displayedEvaluations)
    }

    private fun bind(
            unlocker: GoogleServicesAchievementUnlocker,
            displayedEvaluations: Flowable<List<AchievementEvaluation>>) {
        // Drops any earlier subscription so a rebind leaves only one pipeline writing to
        // evaluationsMap.
        updateDisposable?.dispose()

        //Only update the google achievement manager if the data changes.
        updateDisposable =
                displayedEvaluations

                        .dropBreadcrumb()

                        .debounce(2, TimeUnit.SECONDS)
                        .flatMapCompletable { evaluations ->

                            val revealIds = java.util.ArrayList<String>()
                            // First pass records REVEALED evaluations whose state differs from the
                            // stored one; an id stored as REVEALED that is now COMPLETED is
                            // ignored here and caught by the second pass.
                            for(evaluation in evaluations) {

                                val id = evaluation.achievement.googlePlayIdentifier
                                val state = evaluation.achievementState

                                // skip achievements whose state hasn't changed since the last update
                                if(evaluationsMap.containsKey(id) && evaluationsMap[id]?.achievementState == state) {
                                    continue
                                }

                                when(state.state) {
                                    AchievementState.State.REVEALED -> {
                                        evaluationsMap[id] = evaluation
                                        revealIds.add(id)
                                    }
                                    else -> {
                                    }
                                }
                            }

                            val completeIds = java.util.ArrayList<String>()
                            // The repeated check skips ids just recorded as REVEALED above;
                            // COMPLETED ones are recorded and queued for unlock.
                            for(evaluation in evaluations) {

                                val id = evaluation.achievement.googlePlayIdentifier
                                val state = evaluation.achievementState

                                // skip achievements whose state hasn't changed since the last update
                                if(evaluationsMap.containsKey(id) && evaluationsMap[id]?.achievementState == state) {
                                    continue
                                }

                                when(state.state) {
                                    AchievementState.State.COMPLETED -> {
                                        evaluationsMap[id] = evaluation
                                        completeIds.add(id)
                                    }
                                    else -> {
                                    }
                                }
                            }

                            // Reveals finish before unlocks start, a reveal failure skips the
                            // unlocks, and either list may be empty; errors are swallowed so later
                            // emissions are still handled.
                            Completable.concatArray(

                                    unlocker.revealTask(revealIds),
                                    unlocker.unlockTask(completeIds))
                                    .doOnError { e ->
                                        Log.e(TAG, "Error updating GoogleServicesAchievementUnlocker " + e.localizedMessage, e)
                                        // Forget these ids so the next update pushes them again.
                                        for(id in revealIds) evaluationsMap.remove(id)
                                        for(id in completeIds) evaluationsMap.remove(id)
                                    }
                                    .onErrorComplete()

                        }
                        .subscribe(
                                {
                                    // DLOG is false, so this log is off; completion only follows
                                    // completion of the catalogue stream.
                                    if(DLOG) {
                                        Log.e(TAG, "Finished updating GoogleServicesAchievementUnlocker")
                                    }
                                },
                                { e ->
                                    Log.e(TAG, "Error updating GoogleServicesAchievementUnlocker " + e.localizedMessage, e)
                                })
    }

    companion object {
        private const val TAG = "Achievements"
        private val DLOG = false
    }
}
