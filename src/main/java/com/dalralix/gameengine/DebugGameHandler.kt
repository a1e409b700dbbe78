/*
 * Overrides the game handler's hooks for building game state, actor data and the run manager so
 * that each returns a debug variant. When tracking is enabled in the DEBUG mode, runs are driven
 * by a location tracker fed from a debug generator. Debug instructions either toggle a tenfold
 * time warp on the run chronometer or are passed on to the actor controller.
 */
package com.dalralix.gameengine

import android.content.Context

import com.dalralix.gameengine.actors.ActorData
import com.dalralix.gameengine.actors.ActorDataInitialiser
import com.dalralix.gameengine.content.ResourceProvider
import com.dalralix.gameengine.datasource.ProgressProvider
import com.dalralix.gameengine.datasource.RunSaver
import com.dalralix.gameengine.gamestate.DebugMutableGameState
import com.dalralix.gameengine.gamestate.GameRunState
import com.dalralix.gameengine.gamestate.MutableGameState
import com.dalralix.gameengine.managers.DebugRunHandlerManager
import com.dalralix.gameengine.managers.RunManager
import com.dalralix.gameengine.tracking.DebugRunHandler
import com.dalralix.gameengine.tracking.TrackerConfiguration
import com.dalralix.gameengine.transport.GameSettings
import com.dalralix.gameengine.transport.RunSettings

class DebugGameHandler<SaveController>(
        context: Context,
        runSaver: RunSaver<SaveController>,
        progressProvider: ProgressProvider?,
        gameSetup: GameSetup,
        resourceProvider: ResourceProvider,
        runRecorder: RunRecorder
) : GameHandler<SaveController>(
        context, runSaver, progressProvider, gameSetup, resourceProvider, runRecorder
) {

    /**
     * Records which chronometer rate the toggle last set. It starts false, so the first toggle
     * selects 10.0, and only TOGGLE_TIMEWARP changes it.
     */
    private var isTimewarping = false

    override fun getGameState(
            gameRunState: GameRunState,
            resourceProvider: ResourceProvider)
            : MutableGameState {
        return DebugMutableGameState(gameRunState, resourceProvider)
    }

    override fun initialiseActorData(
            actorData: ActorData,
            settings: GameSettings,
            runSettings: RunSettings) {
        ActorDataInitialiser.initialise(actorData, settings, runSettings, true)
    }

    override fun createRunManager(mContext: Context?, runSettings: RunSettings, gameSetup: GameSetup): RunManager {
        // The debug manager is built only when tracking is enabled and the mode is DEBUG. Disabled
        // tracking and every other mode fall back to the superclass implementation.
        return if (runSettings.isTrackingEnabled) {
            when (runSettings.trackingMode) {
                RunSettings.TRACKING_MODE.DEBUG -> {
                    val handler = DebugRunHandler(
                            mContext,
                            TrackerConfiguration(
                                    TrackerConfiguration.TRACKING_MODE.LOCATION,
                                    TrackerConfiguration.LOCATION_DATA_SOURCE.DEBUG_GENERATOR
                            ),
                            runSettings.strideLength,
                            gameSetup.missionDistanceProvider)
                    DebugRunHandlerManager(handler)
                }
                else -> super.createRunManager(mContext, runSettings, gameSetup)
            }
        } else {
            super.createRunManager(mContext, runSettings, gameSetup)
        }
    }

    fun getDebugRunHandler(): DebugRunHandlerManager? {
        // Yields null whenever the current run manager did not come from the DEBUG branch of
        // createRunManager.
        return mRunManager as? DebugRunHandlerManager
    }

    override fun onDebugInstruction(instruction: GameService.DEBUG_INSTRUCTIONS) {
        when (instruction) {
            GameService.DEBUG_INSTRUCTIONS.TOGGLE_TIMEWARP -> {
                // The if-expression sets the rate and returns the new flag. From false, the rate
                // becomes 10.0 and the flag becomes true; the next toggle restores 1.0 and false.
                isTimewarping =
                        if (isTimewarping) {
                            mRunManager.runState.chronometer.setChangeRate(1.0)
                            false
                        } else {
                            mRunManager.runState.chronometer.setChangeRate(10.0)
                            true
                        }
            }
            else -> {
                // Every other debug instruction goes to the actor controller unchanged.
                actorController.onDebugInstruction(instruction)
            }
        }
    }
}
