/*
 * Chooses a game generator for a run and wires its clip provider into schedulers stored on
 * ActorData. initialise tries the generator factories in a fixed order and stops at the first
 * non-null result. setup then builds the schedulers and points the game state's mission observable
 * at that generator's active mission. One SchedulerData and one ClipPlaylist link the game state
 * to the clip, pickup and event schedulers.
 */
package com.dalralix.gameengine.actors

import com.dalralix.gameengine.data.SchedulerData
import com.dalralix.gameengine.datasource.ClipProvider
import com.dalralix.gameengine.game_generation.GameGenerator
import com.dalralix.gameengine.gamestate.DebugMutableGameState
import com.dalralix.gameengine.sceneprovider.ClipPlaylist
import com.dalralix.gameengine.sceneprovider.scalar.Dimension
import com.dalralix.gameengine.sceneprovider.scalar.Time
import com.dalralix.gameengine.schedulers.DisabledEventScheduler
import com.dalralix.gameengine.schedulers.EventScheduler
import com.dalralix.gameengine.schedulers.PromptManager
import com.dalralix.gameengine.transport.GameSettings
import com.dalralix.gameengine.transport.RunSettings

object ActorDataInitialiser {

    /**
     * Creates the schedulers for the given generator; returns false if there is no generator.
     */
    private fun <T : Dimension> setup(
        runSettings: RunSettings,
        gameGenerator: GameGenerator<T>?,
        actorData: ActorData,
        isDebug: Boolean
    ): Boolean {
        return if (gameGenerator == null) {
            false
        } else {
            // If this throws, the mission observable below is never set. The scheduler fields may
            // then be only partly filled.
            createSchedulers(actorData, gameGenerator,
                    runSettings,
                actorData.gameSetup.runSettings.trackingMode, isDebug)
            // The mission source comes from the same generator whose clip provider fed the
            // playlist.
            actorData.gameState.setMissionObservable(gameGenerator.clipProvider.activeMission)
            true
        }
    }

    /**
     * Sets up the first game generator that can be created, trying them in order.
     */
    fun initialise(
        actorData: ActorData,
        gameSettings: GameSettings,
        runSettings: RunSettings,
        isDebug: Boolean
    ) {
        // With distance preferred, the order is distance, time, distance again, then airdrop
        // distance. Without that preference, the order is time, distance, then airdrop distance.
        // In the first case, createDistance is called a second time after time fails.
        if (gameSettings.preferDistanceBasedRuns()) {
            if (setup(runSettings, GameGenerator.createDistance(actorData), actorData, isDebug)) {
                return
            }
        }

        if (setup(runSettings, GameGenerator.createTime(actorData), actorData, isDebug)) {
            return
        }

        if (setup(runSettings, GameGenerator.createDistance(actorData), actorData, isDebug)) {
            return
        }

        if (setup(runSettings, GameGenerator.createAirdropDistance(actorData), actorData, isDebug)) {
            return
        }

        // This is reached only when every factory returned null. setup touches nothing in that
        // case, so ActorData's scheduler fields are still null when this throws.
        throw RuntimeException("no vald generator created!!")
    }

    private fun <T : Dimension> createSchedulers(
        actorData: ActorData,
        gg: GameGenerator<T>,
        runSettings: RunSettings,
        trackingMode: RunSettings.TRACKING_MODE,
        isDebug: Boolean
    ) {
        // Unpacks the generator so that the scheduler wiring depends only on its clip provider,
        // prompt managers and mission flags.
        createSchedulers(
            actorData,
            gg.clipProvider,
            gg.missionPromptManager,
            gg.timePromptManager,
            runSettings,
            trackingMode,
            gg.missionHasFlexiblePrompts,
            gg.missionAllowsEvents,
            isDebug)
    }

    private fun <T : Dimension> createSchedulers(
        actorData: ActorData,
        provider: ClipProvider<T>,
        missionPromptManager: PromptManager<T>,
        timePromptManager: PromptManager<Time>,
        runSettings: RunSettings,
        trackingMode: RunSettings.TRACKING_MODE,
        hasFlexiblePrompts: Boolean,
        missionAllowsEvents: Boolean,
        isDebug: Boolean
    ) {
        // The playlist is attached to this data before any scheduler is requested from the
        // provider.
        val data =
            SchedulerData(
                actorData.gameState,
                missionPromptManager,
                timePromptManager,
                runSettings,
                actorData.chronometer)

        // The same playlist instance goes to both the game state and the scheduler data.
        val playlist = ClipPlaylist(provider, actorData.gameState)
        actorData.gameState.setClipPlaylist(playlist)
        data.setPlaylist(playlist)

        val schedulerProvider = actorData.gameSetup.schedulerProvider
        actorData.clipScheduler = schedulerProvider.getClipScheduler(data)
        actorData.pickupScheduler = schedulerProvider.getPickupScheduler(data)
        actorData.hasFlexiblePrompts = hasFlexiblePrompts
        actorData.missionAllowsEvents = missionAllowsEvents

        val actorRunSettings = actorData.runSettings
        var eventScheduler: EventScheduler
        // Events need all three conditions: the mission allows them, ActorData's run settings
        // enable them, and the setup's tracking mode is not CONSTANT. For example, with events
        // enabled but CONSTANT tracking, the result is a DisabledEventScheduler. Either way the
        // field is non-null after this step.
        eventScheduler = if (missionAllowsEvents
            && actorRunSettings.areEventsEnabled() && trackingMode != RunSettings.TRACKING_MODE.CONSTANT
        ) {
            schedulerProvider.getEventScheduler(data, provider.activeMission)
        } else {
            DisabledEventScheduler()
        }


        actorData.eventScheduler = eventScheduler

        // When isDebug is true, the game state must be a DebugMutableGameState; any other type
        // throws ClassCastException at the cast.
        if (isDebug) {
            val gameState = actorData.gameState
            val debugState = gameState as DebugMutableGameState
            debugState.setClipSchedulerData(data)
            debugState.setEventScheduler(eventScheduler)
        }
    }
}
