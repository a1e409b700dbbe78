/*
 * Turns the shared GameDriver's game commands into Android audio: spoken announcements through the
 * audio engine, asset clips, music playlists and a chase soundscape node. Each execute method
 * either builds and queues a node whose finish listener later calls didFinish, or calls didFinish
 * at once when nothing needs to be heard. Every queued or announced node is tracked in AudioNodes,
 * so skip, restart and stop calls can reach whatever is playing. Pause and resume go through a
 * PauseNodeController, which is rebuilt whenever the external-audio permission changes. Finish
 * listeners relaunch their work on the IO dispatcher before touching driver state.
 */
package com.dalralix.gumyocho.runengine

import android.content.Context
import com.dalralix.gumyocho.content.repositories.AssetRepository
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.gumyocho.runengine.audio.ClipAudioNode
import com.dalralix.gumyocho.runengine.audio.PlaylistAudioNode
import com.dalralix.gumyocho.runengine.audio.chaseAudio.ChaseAudioNode
import com.dalralix.gumyocho.runengine.gameDriver.AnnounceHalfway
import com.dalralix.gumyocho.runengine.gameDriver.AnnounceMetrics
import com.dalralix.gumyocho.runengine.gameDriver.AnnounceNextEpisode
import com.dalralix.gumyocho.runengine.gameDriver.AnnounceText
import com.dalralix.gumyocho.runengine.gameDriver.ChaseFailure
import com.dalralix.gumyocho.runengine.gameDriver.ChaseStart
import com.dalralix.gumyocho.runengine.gameDriver.ChaseSuccess
import com.dalralix.gumyocho.runengine.gameDriver.ChaseUpdate
import com.dalralix.gumyocho.runengine.gameDriver.CompletedEpisode
import com.dalralix.gumyocho.runengine.gameDriver.EndedWorkout
import com.dalralix.gumyocho.runengine.gameDriver.GameCommand
import com.dalralix.gumyocho.runengine.gameDriver.GameDriver
import com.dalralix.gumyocho.runengine.gameDriver.PausedWorkout
import com.dalralix.gumyocho.runengine.gameDriver.PickupArtefact
import com.dalralix.gumyocho.runengine.gameDriver.PickupSupplies
import com.dalralix.gumyocho.runengine.gameDriver.PlayClip
import com.dalralix.gumyocho.runengine.gameDriver.PlayMusic
import com.dalralix.gumyocho.runengine.gameDriver.ResumedWorkout
import com.dalralix.gumyocho.runengine.gameDriver.StartedWorkout
import com.dalralix.gumyocho.runengine.gameDriver.Vibrating
import com.dalralix.libs.audio.engine.AudioEngine
import com.dalralix.libs.audio.engine.AudioNode
import com.dalralix.libs.audio.engine.NodeOnFinishListener
import com.dalralix.libs.audio.engine.PauseNodeController
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * The audio engine and string provider come from the constructor. The remaining dependencies are
 * resolved from Koin.
 */
class GameDriverAndroid (
    val audioEngine: AudioEngine,
    val announcementStringProvider: AnnouncementStringProvider
): GameDriver(), KoinComponent {

    /**
     * Resolved lazily on first access, so Koin must already provide these when the first command
     * that needs them arrives.
     */
    private val assetRepository: AssetRepository by inject()
    private val context: Context by inject()
    private val dispatchProvider: DispatchProvider by inject()

    /**
     * Null until the first clip plays. It is then read once from the game settings and reused, so
     * later settings changes do not reach clips played by this driver instance.
     */
    private var clipVolumeMultiplier: Double? = null
    /**
     * Set by debugSkip so the next clip that ends early counts as finished rather than
     * interrupted. It is cleared again in the clip listener.
     */
    internal var debugSkipped: Boolean = false
    /**
     * Holds the single active chase node. It is null outside a chase, so chase updates and endings
     * do nothing then.
     */
    private var chaseNode: ChaseAudioNode? = null
    private var allowsExternalAudio: Boolean = true
    /**
     * Built with the initial flag and replaced as a whole in setAllowsExternalAudio, because the
     * flag is only passed at construction.
     */
    private var pauseController: PauseNodeController =
        PauseNodeController(audioEngine, allowsExternalAudio)

    private val audioNodes = AudioNodes()

    /**
     * The node is registered in AudioNodes before the engine gets it, so skip and stop calls can
     * find it by the time it can play.
     */
    private suspend fun queueNode(node: AudioNode) {
        audioNodes.addNode(node)
        this.audioEngine.queueNode(node)
    }

    /**
     * Does nothing when the flag is unchanged. Otherwise the old controller is stopped before its
     * replacement is created, so only one controller stays live.
     */
    fun setAllowsExternalAudio(allow: Boolean) {
        if (allowsExternalAudio != allow) {
            pauseController.stop()
            pauseController = PauseNodeController(audioEngine, allow)
            allowsExternalAudio = allow
        }
    }


    // Callbacks from playing nodes to ensure we've telegraphed required command status changes

    internal suspend fun didFinish(command: GameCommand) {
        // Prunes finished nodes first, then reports completion to the base class.
        audioNodes.removeFinished()
        super.finishedCommand(command)
    }

    internal suspend fun didInterruptScene(command: GameCommand) {
        // Only prunes nodes and never calls finishedCommand, so the base class does not see an
        // interrupted clip's command as finished.
        audioNodes.removeFinished()
    }


    // Suspend audio in response to state changes

    override suspend fun debugSkip() {
        // The flag must be set before the nodes are finished, because finishing fires the clip
        // listener, which reads it.
        debugSkipped = true
        audioNodes.finishPlayingNodes()
    }

    override suspend fun musicSkip() {
        // Only the music node is ended. Clips and announcements keep playing.
        audioNodes.finishPlayingMusicNode()
    }

    override suspend fun restartPlayingClip() {
        // Does nothing when no clip is playing.
        audioNodes.playingClipNode?.restartAudio()
    }


    // Play commands and stop commands for nodes

    override suspend fun executeStartedWorkout(command: StartedWorkout) { didFinish(command) }

    override suspend fun executePausedWorkout(command: PausedWorkout) {
        pauseController.pause()
        didFinish(command)
    }

    override suspend fun executeResumedWorkout(command: ResumedWorkout) {
        pauseController.resume()
        didFinish(command)
    }

    /**
     * Tracked nodes are stopped before the pause controller, and completion is reported last.
     */
    override suspend fun executeEndedWorkout(command: EndedWorkout) {
        this.audioNodes.stop()
        this.pauseController.stop()
        didFinish(command)
    }

    override suspend fun executeStartedNextEpisode(command: AnnounceNextEpisode) {
        // A null or blank string is handled by announce, which finishes the command without
        // speech.
        val announcementText = this.announcementStringProvider
            .getStartNextEpisodeString(command.episode, command.isRadioMode)
        this.announce(command, announcementText)
    }

    override suspend fun executeCompletedEpisode(command: CompletedEpisode) {
        val announcementText = this.announcementStringProvider
            .getEpisodeCompletedString(command.episode)
        this.announce(command, announcementText)
    }

    override suspend fun executePlayClip(command: PlayClip) {
        val assetId = command.asset.default
        // An asset with no default id plays nothing, and the command completes at once.
        if (assetId == null) { didFinish(command); return }
        this.playClip(command, assetId)
    }

    override suspend fun executePlayMusic(command: PlayMusic) {
        // The finish lambda runs outside this coroutine, so didFinish is relaunched on the IO
        // dispatcher.
        val node = PlaylistAudioNode(this.context, command.track) {
            CoroutineScope(this.dispatchProvider.io).launch { didFinish(command) }
        }
        // Music volume comes from the command, whereas clips use the cached settings multiplier.
        node.setVolumeMultiplier(command.volume)
        this.queueNode(node)
    }

    override suspend fun executeAnnounceText(command: AnnounceText) {
        val text = command.text.default
        this.announce(command, text)
    }

    override suspend fun executePickupArtefact(command: PickupArtefact) {
        // When shouldAnnounce is false, null is passed on, so announce only vibrates for Vibrating
        // commands and then finishes.
        var announcementString: String? = null
        if (command.shouldAnnounce) {
            announcementString =
                getPickupAnnouncementString(this.announcementStringProvider, listOf(command.artefact))
        }

        this.announce(command, announcementString)
    }

    override suspend fun executePickupSupplies(command: PickupSupplies) {
        var announcementString: String? = null
        if (command.shouldAnnounce) {
            announcementString = getPickupAnnouncementString(this.announcementStringProvider, command.supplies)
        }
        this.announce(command, announcementString)
    }

    override suspend fun executeAnnounceHalfway(command: AnnounceHalfway) {
        if (command.shouldAnnounce) {
            val halfwayString = this.announcementStringProvider.getHalfwayString()
            this.announce(command, halfwayString)
        } else {
            // This path does not speak, so vibration is triggered here directly. The announce path
            // hands vibration to makeAnnouncement instead.
            if (command.shouldVibrate) { this.audioEngine.vibrate() }
            didFinish(command)
        }
    }

    override suspend fun executeAnnounceMetrics(command: AnnounceMetrics) {
        // Built sentence by sentence, with each part ending in ". ". For example, distance "5 km"
        // plus average pace "6 min" gives "5 km. 6 min. ", which trim turns into "5 km. 6 min.".
        // If every flag is false, the string stays empty and announce just finishes the command.
        var announcementString = String()

        if (command.shouldAnnounceMetrics) {
            val metricsString = this.announcementStringProvider.getDistanceString(
                command.distance, command.duration, command.useMetricsUnits
            )
            announcementString += "$metricsString. "
        }

        if (command.shouldAnnounceAveragePace) {
            val paceString = this.announcementStringProvider.getAveragePaceString(
                command.averagePace, command.useMetricsUnits
            )
            announcementString += "$paceString. "
        }

        if (command.shouldAnnounceRollingPace) {
            val paceString = this.announcementStringProvider.getRollingPaceString(
                command.rollingPace, command.useMetricsUnits
            )
            announcementString += "$paceString. "
        }

        val remainingDistance = command.remainingDistance
        val remainingDuration = command.remainingDuration
        // Remaining distance takes priority. Remaining duration is only spoken when the distance
        // is null.
        if (command.shouldAnnounceRemaining && remainingDistance != null) {
            val remainingDistanceString = this.announcementStringProvider
                .getRemainingDistance(remainingDistance, command.useMetricsUnits)
            announcementString += "$remainingDistanceString. "
        } else if (command.shouldAnnounceRemaining && remainingDuration != null) {
            val remainingDurationString = this.announcementStringProvider
                .getRemainingDuration(remainingDuration)
            announcementString += "$remainingDurationString. "
        }

        announcementString = announcementString.trim()
        this.announce(command, announcementString)
    }

    override suspend fun executeChaseStart(command: ChaseStart) {
        // Placed in the CLIP group, queued with the ANNOUNCEMENT and CLIP groups, and set to
        // PAUSE_LOWER layering. The command then finishes immediately while the node keeps playing
        // across later commands.
        val node = ChaseAudioNode(command.chase)
        node.configureNodeByGroup(AudioNode.GROUP.CLIP)
        node.queueNodeForTypes(AudioNode.GROUP.ANNOUNCEMENT, AudioNode.GROUP.CLIP)
        node.layeringMode = AudioNode.LAYERING_MODE.PAUSE_LOWER
        this.queueNode(node)
        this.chaseNode = node
        didFinish(command)
    }

    override suspend fun executeChaseUpdate(command: ChaseUpdate) {
        this.chaseNode?.update(command.chaseDangerValue)
        didFinish(command)
    }

    override suspend fun executeChaseFailure(command: ChaseFailure) {
        // The reference is cleared after ending, so later ChaseUpdate commands have no node to act
        // on.
        this.chaseNode?.endChaseFailure()
        this.chaseNode = null
        didFinish(command)
    }

    override suspend fun executeChaseSuccess(command: ChaseSuccess) {
        this.chaseNode?.endChaseSuccess()
        this.chaseNode = null
        didFinish(command)
    }


    // Support playing clips/announcements

    private suspend fun playClip(command: GameCommand, assetId: Identifier.NcsAsset) {
        // The asset id is resolved to a local file path before the clip node is built.
        val path = this.assetRepository.getAudioAssetFilePath(assetId)
        val node = ClipAudioNode(path, null)

        // The listener holds only a weak reference, so it does not keep the node alive. If the
        // node has been collected, get returns null and the else branch treats the clip as
        // finished.
        val weakReference = WeakReference(node)
        node.setNodeOnFinishedListener(NodeOnFinishListener {
            CoroutineScope(this.dispatchProvider.io).launch {
                val clipNode = weakReference.get()
                // an incomplete clip that wasn't skipped was interrupted rather than finished
                if (clipNode != null && !clipNode.didComplete && !this@GameDriverAndroid.debugSkipped) {
                    didInterruptScene(command)
                } else {
                    didFinish(command)
                    // Cleared after each finish, so a later early end that was not skipped is
                    // reported as an interruption again.
                    this@GameDriverAndroid.debugSkipped = false
                }
            }
        })

        // The cached multiplier is used if present. Otherwise it is fetched from
        // SettingsInteractor, stored through also, and converted to Float for the node.
        node.setVolumeMultiplier(
            (this.clipVolumeMultiplier ?: this@GameDriverAndroid.get<SettingsInteractor>().getGameSettings()
                .clipVolumeMultiplier
                .also { this.clipVolumeMultiplier = it }).toFloat())
        this.queueNode(node)
    }

    private suspend fun announce(command: GameCommand, text: String?) {
        // Null and whitespace-only text are treated alike.
        if (text == null || text.isBlank()) {
            // ensure any announcement commands are marked as complete if they don't elicit a response
            if (command is Vibrating && command.shouldVibrate) this.audioEngine.vibrate()
            didFinish(command)
            return
        }

        val shouldVibrate = command is Vibrating && command.shouldVibrate
        val onFinished = NodeOnFinishListener { CoroutineScope(this.dispatchProvider.io).launch {
            didFinish(command)
        } }

        // The engine may return null, and only a returned node is added to the tracked nodes.
        val node = this.audioEngine.makeAnnouncement(text, shouldVibrate, onFinished)
        if (node != null) { this.audioNodes.addNode(node) }
    }
}
