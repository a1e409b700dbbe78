/*
 * Works out the player's last played and last completed story mission from recorded runs, once
 * syncing has finished and the player manager reports it needs this. assessNextMissionFromSync
 * reacts to the two flags, then passes the run controllers to getCurrentEvents on the db
 * scheduler. getCurrentEvents picks runs via isRunMoreRecent and reads each one's mission events
 * through getStoryMissionEventInfoFromRun, merging them into a MissionEvents. The resulting
 * identifiers and start dates are written back to the player manager.
 */
package com.dalralix.zombiesrunclient.playerdata

import android.util.Log

import com.dalralix.coreutils.Optional
import com.dalralix.coreutils.observable.Observable
import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import com.dalralix.zombiesrunclient.data.events.MissionEvent
import com.dalralix.zombiesrunclient.playerdata.runs.RunController
import com.dalralix.zombiesrunclient.utils.Rx.ZrSchedulers

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

//
// Determines the last story mission played and completed from the player's runs
//


object NextMissionSyncCalculator {

    /**
     * Every debug log below is gated on this flag, so with it false none of them run.
     */
    private val DLOG_NEXT_MISSION_SYNC = false

    private val TAG = NextMissionSyncCalculator::class.java.simpleName

    /**
     * playedEvent is never null once built, while completedEvent stays null until a completed
     * story event has been seen.
     */
    private class MissionEvents(internal var playedEvent: MissionEvent, internal var completedEvent: MissionEvent?) {

        override fun toString(): String {
            return "<" + MissionEvents::class.java.simpleName + "played: " + playedEvent.missionIdentifier +
                    " completed: " + (completedEvent?.missionIdentifier ?: "null") + ">"
        }

        /**
         * The played event is always replaced, but a null completed event keeps the old one. So a
         * newer run with no completion still reports an older run's completion.
         */
        fun update(newEvents: MissionEvents) {
            playedEvent = newEvents.playedEvent
            newEvents.completedEvent?.let { completedEvent = it }
        }
    }

    /**
     * Returns null when no controller yields story mission events.
     */
    private fun getCurrentEvents(contentManager: ContentManager, controllers: List<RunController>): MissionEvents? {

        var eventsOut: MissionEvents? = null

        if (DLOG_NEXT_MISSION_SYNC) Log.d(TAG, "> run controller count ${controllers.size}")

        var lastController: RunController? = null

        for (controller in controllers) {

            // if we're trying to find the most recent mission info in a set of runs, check we
            // have the right one.

            if (lastController == null || isRunMoreRecent(lastController, controller)) {

                if (DLOG_NEXT_MISSION_SYNC) Log.d(TAG, "> checking controller for story mission ${controller.localId!!}")

                val eventInfo = getStoryMissionEventInfoFromRun(controller, contentManager)

                if (eventInfo != null) {

                    if (DLOG_NEXT_MISSION_SYNC) Log.d(TAG, "> found ${controller.currentRun?.metrics?.runStarted}" +
                            " ${controller.currentRun?.summary?.firstMissionIdentifier}")

                    if (eventsOut == null) {

                        eventsOut = eventInfo

                        lastController = controller

                    } else {

                        // lastController is only advanced when a run gave story events, so runs
                        // without them never raise the bar.
                        eventsOut.update(eventInfo)

                        lastController = controller
                    }
                } else {

                    if (DLOG_NEXT_MISSION_SYNC) Log.d(TAG, "> null event info")
                }
            }
        }

        return eventsOut
    }

    private fun getStoryMissionEventInfoFromRun(runController: RunController, contentManager: ContentManager): MissionEvents? {

        if (DLOG_NEXT_MISSION_SYNC) Log.d(TAG, "> getStoryMissionEventInfoFromRun()")

        val run = runController.currentRun

        if (run == null) {

            if (DLOG_NEXT_MISSION_SYNC) Log.d(TAG, "> null run")

            return null
        }

        if (DLOG_NEXT_MISSION_SYNC) Log.d(TAG, "> run event count ${run.events.size}")


        // Sorting by start date lets the loop keep the latest story event as played.
        val events = run.events.asSequence()
                .filterIsInstance<MissionEvent>().sortedBy { it.startTime.date }

        var playedEvent: MissionEvent? = null
        var completedEvent: MissionEvent? = null

        for (event in events) {

            if (DLOG_NEXT_MISSION_SYNC) Log.d(TAG, "> mission event $event")

            val details = contentManager.missionRepository.getRecord(event.missionIdentifier)?.missionTypeInfo

            if (details == null) {

                if (DLOG_NEXT_MISSION_SYNC) Log.d(TAG, "> null mission details")

                // Breaking rather than skipping means only the leading stretch of story events
                // counts. With events A (story), B (unknown record), C (story), only A is used.
                break
            }

            if (ZombieMission.MISSION_TYPE.STORY.value != details) {

                if (DLOG_NEXT_MISSION_SYNC) Log.d(TAG, "> not story details")

                break
            }

            // The prefix is matched ignoring case.
            if (event.missionIdentifier.startsWith("NA-", true)) {

                if (DLOG_NEXT_MISSION_SYNC) Log.d(TAG, "> ignore New Adventure missions")

                break
            }

            // completedEvent ends as the last completed event in that stretch, which may be
            // earlier than playedEvent.
            if (event.isCompleted) {

                completedEvent = event
            }

            playedEvent = event
        }

        if (playedEvent != null) {

            return MissionEvents(playedEvent, completedEvent)
        }

        if (DLOG_NEXT_MISSION_SYNC) Log.d(TAG, "> no story mission event found")

        return null
    }

    private fun isRunMoreRecent(current: RunController, comparison: RunController): Boolean {

        val currentRun = current.currentRun
        val comparisonRun = comparison.currentRun

        val currentMetrics = currentRun?.metrics
        val comparisonMetrics = comparisonRun?.metrics

        if (DLOG_NEXT_MISSION_SYNC) Log.d(TAG, "isRunMoreRecent() $currentMetrics vs $comparisonMetrics")

        val createdCurrent = currentMetrics?.runStarted
        val createdComparison = comparisonMetrics?.runStarted

        // Returns false if either run, its metrics or its start time is missing, and also when
        // both start times are equal.
        return createdCurrent != null &&
                createdComparison != null &&
                createdComparison.after(createdCurrent)
    }

    /**
     * The caller owns the returned Disposable. Until it is disposed, recalculation repeats on
     * every qualifying flag or controller update.
     */
    fun assessNextMissionFromSync(playerManager: PlayerManager, contentManager: ContentManager, isSynchingObservable: Observable<Boolean>): Disposable {

        // A missing value in either flag counts as false, so work is needed only when syncing is
        // known to be off and progress info is known to be needed.
        return Flowable.combineLatest(isSynchingObservable.toRx(), playerManager.needsStoryMissionProgressionInfo().toRx(),
                BiFunction<Optional<Boolean>, Optional<Boolean>, Boolean> { isSyncing, needsToFindMissionProgress ->
                    !(isSyncing.get() ?: false) && (needsToFindMissionProgress.get() ?: false)
                })
                .switchMap { needed -> playerManager.runControllers.valuesObservable.toRxNullFiltered().filter { needed } }
                .observeOn(ZrSchedulers.db())
                .dropBreadcrumb()
                .subscribe { controllers ->
                    if (DLOG_NEXT_MISSION_SYNC) Log.d(TAG, "not syncing but need progress")

                    if (DLOG_NEXT_MISSION_SYNC) Log.d(TAG, "checking logs for next mission progress")

                    val events = getCurrentEvents(contentManager, controllers)
                    if (events != null) {

                        if (DLOG_NEXT_MISSION_SYNC) Log.d(TAG, "have next mission info: $events")

                        // The completed mission is stored before the played one. A completed event
                        // is only written if one exists, while a played event is always present
                        // here.
                        events.completedEvent?.let {
                            playerManager.setLastCompletedStoryMission(it.missionIdentifier, it.startTime.date)
                        }
                        events.playedEvent.let {
                            playerManager.setLastPlayedStoryMission(it.missionIdentifier, it.startTime.date)
                        }

                    } else {

                        if (DLOG_NEXT_MISSION_SYNC) Log.d(TAG, "no story mission found")
                    }
                }
    }
}
