/*
 * Interface a game implements to hand the engine its game-specific dependencies and settings.
 * ActorData copies scheduledActorGenerator once at construction, and ActorDataInitialiser reads
 * schedulerProvider to build the schedulers and runSettings to decide whether events run.
 */
package com.dalralix.gameengine

import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator
import com.dalralix.gameengine.actors.EventActorGenerator
import com.dalralix.gameengine.actors.SchedulerProvider
import com.dalralix.gameengine.content.CollectableProvider
import com.dalralix.gameengine.data.RunSummaryGenerator
import com.dalralix.gameengine.data.events.RunEventSignalProvider
import com.dalralix.gameengine.sceneprovider.scalar.Length
import com.dalralix.gameengine.sceneprovider.scalar.Scalar
import com.dalralix.gameengine.sceneprovider.scalar.Time
import com.dalralix.gameengine.transport.GameSettings
import com.dalralix.gameengine.transport.MissionDistanceProvider
import com.dalralix.gameengine.transport.RunSettings

/**
 * Setup data for the game, specific for that game only
 */
interface GameSetup {
    fun getPrerequisitesEvaluator(): PrerequisitesEvaluator
    fun getRunEventSignalProvider(): RunEventSignalProvider

    /**
     * ActorData reads this only in its constructor, so a later change does not reach ActorData
     * instances that already exist.
     */
    val scheduledActorGenerator: EventActorGenerator
    /**
     * Always asked for clip and pickup schedulers; asked for an event scheduler only when events
     * are allowed.
     */
    val schedulerProvider: SchedulerProvider
    val settings: GameSettings
    /**
     * ActorDataInitialiser uses only its trackingMode, and a CONSTANT mode turns events off even
     * when ActorData's own run settings enable them.
     */
    val runSettings: RunSettings
    val advertId: String?
    val clipSeparationTime: Scalar<Time>?
    val clipSeparationLength: Scalar<Length>?
    val countdownSeconds: Int

    val missions: List<GamePlayableMission>

    val isEndless: Boolean
    fun preferUninterruptedMusic(): Boolean

    val collectableProvider: CollectableProvider?
    val missionDistanceProvider: MissionDistanceProvider?
    val runSummaryGenerator: RunSummaryGenerator?
}
