/*
 * Plays the missions of a GameSetup one after another as a single clip stream. Each mission gets
 * its own ClipProvider, built from the mission's moderator through the dimension adapter and
 * shifted so it begins after the previous mission's last clip. addMoreClipsIfPossible asks the
 * active provider first and moves to the next mission only when that provider cannot add more. The
 * current mission and its UI clip count are pushed to observable sources.
 */
package com.dalralix.gameengine.datasource

import com.dalralix.coreutils.Dlog
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Source
import com.dalralix.gameengine.GamePlayableMission
import com.dalralix.gameengine.GameSetup
import com.dalralix.gameengine.data.Mission
import com.dalralix.gameengine.game_generation.GameGeneratorDimensionAdapter
import com.dalralix.gameengine.sceneprovider.scalar.Dimension
import com.dalralix.gameengine.sceneprovider.scalar.Scalar

class MultiMissionClipProvider<T: Dimension> (
        private val setup: GameSetup,
        private val gameAdapter: GameGeneratorDimensionAdapter<T, GameSetup>
) : ClipProvider<T>, Dlog.LogControllable {

    companion object {
        private var DLOG = false

        fun enableLogging() {
            DLOG = true
        }
    }

    /**
     * shift moves the whole generated mission along the dimension, so its prompts start after the
     * previous mission.
     */
    private fun getProviderForMission(playableMission: GamePlayableMission, shift: Scalar<T>): ClipProvider<T> {
        Dlog.i(this, "getProviderForMission() ${playableMission.mission.identifier}")
        val moderator = playableMission.mission.createModerator()
        return gameAdapter.clipProviderMapper.map(moderator).generate(playableMission, setup, shift)
    }

    private var activeClipProvider: ClipProvider<T>? = null
    private val uiClipCountSource = Source<Int>(null)
    private val activeMissionSource = Source<Mission>(null)

    /**
     * A copy, so starting missions removes them here without changing setup.missions.
     */
    private val remainingMissions: MutableList<GamePlayableMission> = ArrayList(setup.missions)

    /**
     * Must stay below the property initializers, which run in textual order, or the first mission
     * would start before remainingMissions and the sources exist.
     */
    init {
        startNextMissionIfPossible()
    }

    private fun startNextMissionIfPossible(): Boolean {
        Dlog.i(this, "startNextMissionIfPossible() remaining missions: $remainingMissions")
        if (remainingMissions.isEmpty()) {
            return false
        }

        val durationOfLastQueuedClip = activeClipProvider?.clipQueue?.last?.clip?.audio?.duration ?: 0.0
        val timeShiftOfLastQueuedClip = activeClipProvider?.clipQueue?.last?.prompt?.value ?: gameAdapter.zero

        // Turns the last clip's audio length into the dimension T; for example, a rate of 2 and a
        // duration of 3 give a shift of 6.
        val intermissionTimeShift = gameAdapter.estimatedRateOfChange.multiply(durationOfLastQueuedClip)
        // size already includes the previous offset, so offsets accumulate: 10 clips in the first
        // mission give the second an offset of 10, and 4 more give the third 14.
        val indexOffset = activeClipProvider?.clipQueue?.size ?: 0

        // The next mission starts after the last prompt, its audio and the intermission gap
        val intermissionSpacer = if (activeClipProvider == null) {
            gameAdapter.zero
        } else {
            timeShiftOfLastQueuedClip + gameAdapter.intermissionGap + intermissionTimeShift
        }

        // Takes the first remaining mission, then drops it so each one starts once; the empty
        // check above keeps this from failing.
        val (nextMission) = remainingMissions
        remainingMissions.removeAt(0)

        val nextProvider = getProviderForMission(nextMission, intermissionSpacer)
        activeClipProvider = nextProvider
        val nextClipQueue = nextProvider.clipQueue
        // Clip indices continue from the previous mission's queue
        nextClipQueue.queueOffset = indexOffset
        activeMissionSource.put(nextMission.mission)
        uiClipCountSource.put(nextClipQueue.uiClipCount)

        return true
    }

    /**
     * Returns false only when the active provider cannot add clips and no mission is left.
     */
    override fun addMoreClipsIfPossible(): Boolean {
        Dlog.i(this, "addMoreClipsIfPossible()")
        if (activeClipProvider != null) {
            Dlog.i(this, "attempting to add more clips")
            if (activeClipProvider!!.addMoreClipsIfPossible()) {
                return true
            }
        }

        Dlog.i(this, "attempting to start next mission")
        return startNextMissionIfPossible()
    }

    override fun getActiveMission(): Observable<Mission> {
        return activeMissionSource.observable
    }

    override fun getUiClipCount(): Observable<Int> {
        return uiClipCountSource.observable
    }

    override fun getClipQueue(): ClipQueue<T> {
        Dlog.i(this, "getClipQueue()")
        if (activeClipProvider == null) {
            Dlog.i(this, "null clip provider!")
            // Only reached when no mission has started: each call returns a fresh empty queue that
            // this provider does not keep.
            return ClipQueue(mutableListOf())
        }
        return activeClipProvider?.clipQueue!!
    }

    override fun isLoggingEnabled(): Boolean =
        DLOG
}
