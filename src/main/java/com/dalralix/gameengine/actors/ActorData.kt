/*
 * Holds the game state, setup, settings and schedulers that actors share during a run. The
 * constructor fixes the unit flag and the actor generator. The three scheduler fields stay null,
 * and the two mission flags stay true, until ActorDataInitialiser.initialise sets them from the
 * chosen game generator.
 */
package com.dalralix.gameengine.actors

import android.content.Context

import com.dalralix.coreutils.time.Chronometer
import com.dalralix.gameengine.GameSetup
import com.dalralix.gameengine.gamestate.MutableGameState
import com.dalralix.gameengine.managers.RunManager
import com.dalralix.gameengine.schedulers.ClipScheduler
import com.dalralix.gameengine.schedulers.EventScheduler
import com.dalralix.gameengine.schedulers.MusicScheduler
import com.dalralix.gameengine.schedulers.PickupScheduler
import com.dalralix.gameengine.transport.RunSettings

/**
 * Game specific data shared among actors.
 */
class ActorData(
    val gameState: MutableGameState,
    val gameSetup: GameSetup,
    val runSettings: RunSettings,
    val musicScheduler: MusicScheduler,
    val runManager: RunManager,
    val context: Context
) {
    /**
     * Fetched from the game state on every read rather than cached, so it always reflects the
     * chronometer the state currently returns.
     */
    val chronometer: Chronometer
        get() = gameState.getChronometer()

    val isUsingKm: Boolean
    val scheduledActorGenerator: EventActorGenerator

    var clipScheduler: ClipScheduler? = null

    var pickupScheduler: PickupScheduler? = null

    var eventScheduler: EventScheduler? = null

    /**
     * Both default to true and are overwritten during initialisation with the chosen generator's
     * mission flags.
     */
    var hasFlexiblePrompts = true
    var missionAllowsEvents = true

    var lastDistanceAnnouncementMajorValue: Double = 0.toDouble()

    init {
        // This is an identity comparison against the enum constant, so any distance unit other
        // than METRIC leaves the flag false.
        isUsingKm = runSettings.distanceUnit === RunSettings.UNIT_STANDARD.METRIC
        scheduledActorGenerator = gameSetup.scheduledActorGenerator
    }
}
