/*
 * Plays the audio for a chase: start cues, a looping audio bed and one looping player per danger
 * level, switching between level players as danger values arrive through update. Each value passes
 * through a StateFlow that skips the initial value and is ignored until the node has started. Only
 * the newest waiting value is kept, and values are handled one at a time. On a level change the
 * old level's player stops, any transition sound for the level being left plays, and the new level
 * is prepared in parallel and then played. All players share one single-threaded dispatcher, and
 * cleanUp cancels the node scope and releases every player and the speech engine.
 */
package com.dalralix.gumyocho.runengine.audio.chaseAudio

import android.speech.tts.TextToSpeech
import com.dalralix.gumyocho.content.repositories.AssetRepository
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.core.coroutines.limited
import com.dalralix.gumyocho.models.content.NcsChase
import com.dalralix.gumyocho.models.content.NcsChase.ChaseDangerLevel
import com.dalralix.libs.audio.engine.AudioNode
import com.dalralix.libs.audio.engine.TextToSpeechHandler
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class ChaseAudioNode(
    private val chase: NcsChase
) : AudioNode(), KoinComponent {

    private val assetRepository: AssetRepository by inject()
    /**
     * Set later by the handler's callback and null until then, so speech cues are skipped before
     * it arrives. DangerLevelPlayers created before that also capture null.
     */
    private var textToSpeech: TextToSpeech? = null
    private val ttsHandler: TextToSpeechHandler
    private val dispatchProvider: DispatchProvider = get()
    /**
     * Read by the update flow's filter. It turns true only once play has run through its start
     * cues, and pause, stop and cleanUp set it back to false.
     */
    internal var nodeHasStarted = false

    init {
        ttsHandler = TextToSpeechHandler(
            context = get(),
            supportedLocales = Locale.getAvailableLocales().toList(),
            defaultLocale = Locale.getDefault()
        )

        ttsHandler.prepareTextToSpeech { tts ->
            textToSpeech = tts
        }

        configureNodeByGroup(GROUP.CLIP)
        queueNodeForTypes(GROUP.ANNOUNCEMENT, GROUP.CLIP)
        layeringMode = LAYERING_MODE.PAUSE_LOWER
    }

    /** Single-threaded dispatcher for the audio players. */
    private val playerDispatcher = dispatchProvider.io.limited(1)

    /**
     * CoroutineScope used by the audio node for players and for update suspensions.
     */
    private val nodeScope = CoroutineScope(dispatchProvider.io)

    private val basicPlayer: BasicPlayer = BasicPlayer(playerDispatcher)
    private val audioBedPlayer: BasicPlayer = BasicPlayer(playerDispatcher)
    /**
     * Players are created lazily by getOrCreatePlayer and kept for the node's lifetime, one entry
     * per level. The map is reached from the node's coroutines and from pause and resume.
     */
    private val dangerLevelPlayers: MutableMap<ChaseDangerLevel, DangerLevelPlayer> = ConcurrentHashMap()
    private fun getOrCreatePlayer(dangerLevel: ChaseDangerLevel): DangerLevelPlayer {
        return dangerLevelPlayers.getOrPut(dangerLevel) {
            DangerLevelPlayer(
                level = dangerLevel,
                textToSpeech = textToSpeech,
                assetRepository = assetRepository,
                playerDispatcher = playerDispatcher
            )
        }
    }

    /**
     * Starts as the first listed level, and playLevel updates it to the level that play or
     * processUpdate starts.
     */
    private var activeDangerLevel: ChaseDangerLevel = chase.dangerLevels.first()

    private val updateStateFlow = MutableStateFlow(0f)
    fun update(chaseDangerValue: Float) {
        updateStateFlow.value = chaseDangerValue
    }

    /**
     * If 0.4 and then 0.6 arrive while a transition is still awaiting its next level, 0.4 is
     * dropped and 0.6 is processed next. The filter checks nodeHasStarted when a value is emitted,
     * so values sent before play finishes are lost rather than deferred.
     */
    private val updateJob: Job = updateStateFlow
        .drop(1)
        .filter { nodeHasStarted }
        .buffer(1, BufferOverflow.DROP_OLDEST)
        .onEach { chaseDangerValue ->
            processUpdate(chaseDangerValue)
        }
        .flowOn(dispatchProvider.io.limited(1))
        .launchIn(nodeScope)

    private suspend fun processUpdate(chaseDangerValue: Float) {
        val destinationLevel = chase.dangerLevelFor(chaseDangerValue)
            ?: return    //<no matching danger level, do nothing.
        val previousLevel = activeDangerLevel
        // With the level unchanged, every created player gets the new value, not only the active
        // one.
        if (previousLevel == destinationLevel) {
            dangerLevelPlayers.values.forEach { playerToUpdate ->
                playerToUpdate.updateDangerLoops(chaseDangerValue)
            }
            return
        }

        // danger level has changed at this point --

        val transitionSoundAsset = when {
            // The transition sound comes from the level being left. Going from index 1 to index 2
            // uses level 1's dangerIncreasing asset, and going from 2 to 1 uses level 2's
            // dangerDecreasing asset.
            destinationLevel.levelIndex > previousLevel.levelIndex ->
                previousLevel.dangerIncreasing?.default
            destinationLevel.levelIndex < previousLevel.levelIndex ->
                previousLevel.dangerDecreasing?.default
            else -> null
        }

        val transitionSoundPlayer = transitionSoundAsset?.let {
            BasicPlayer(
                myDispatcher = playerDispatcher
            ).apply {
                prepare(assetRepository.getAudioAssetFilePath(it))
            }
        }

        // Runs alongside the transition sound below, so the new level is usually ready when that
        // sound ends.
        val nextPlayerPrepareJob = nodeScope.async { prepareLevel(destinationLevel) }

        dangerLevelPlayers[previousLevel]?.stopNow()

        transitionSoundPlayer?.playCompletely()
        transitionSoundPlayer?.cleanup()

        // The new level is only played once both the transition sound and its preparation have
        // finished.
        nextPlayerPrepareJob.await()  //<wait until next level is ready to play

        playLevel(
            level = destinationLevel,
            dangerValue = chaseDangerValue
        )
    }

    /**
     * Creates the player on first use, so the first transition to a level also pays its setup
     * cost.
     */
    internal suspend fun prepareLevel(level: ChaseDangerLevel): DangerLevelPlayer {
        return getOrCreatePlayer(level).also {
            it.prepare()
        }
    }


    private fun playLevel(
        level: ChaseDangerLevel,
        dangerValue: Float
    ) {
        // Set even when no player exists for the level; pause and resume then find nothing to act
        // on.
        activeDangerLevel = level
        dangerLevelPlayers[level]?.play(
            dangerValue = dangerValue
        )
    }


    // --- Audio Node overrides ---

    override fun prepare() {
        // Waits for the speech engine before preparing the level for a danger value of 0. The
        // isActive check avoids resuming a continuation whose coroutine was cancelled.
        nodeScope.launch {
            suspendCancellableCoroutine<TextToSpeech?> { continuation ->
                ttsHandler.prepareTextToSpeech { tts ->
                    if (continuation.isActive) {
                        continuation.resume(tts)
                    }
                }
            }

            chase.dangerLevelFor(0f)?.let { prepareLevel(it) }

            didPrepare()
        }
    }

    /**
     * Only starts the level-0 loop if prepare already created that level's player, because
     * playLevel looks the player up without creating it.
     */
    override fun play() {
        nodeScope.launch {
            chase.ttsStart?.default?.let {
                textToSpeech?.let { tts -> SimpleTTSSpeaker(tts).speak(it) }
            }
            chase.audioBed?.default?.let {
                audioBedPlayer.prepareAndLoop(
                    path = assetRepository.getAudioAssetFilePath(it)
                )
            }
            chase.audioStart?.default?.let {
                basicPlayer.prepareAndPlayCompletely(
                    path = assetRepository.getAudioAssetFilePath(it)
                )
            }

            chase.dangerLevelFor(0f)?.let { playLevel(it, 0f) }

            nodeHasStarted = true
        }
    }

    /**
     * Only the active level's player is paused; the start clip in basicPlayer is left alone.
     */
    override fun pause() {
        nodeHasStarted = false
        audioBedPlayer.pause()
        dangerLevelPlayers[activeDangerLevel]?.pause()
    }

    override fun resume() {
        nodeHasStarted = true
        audioBedPlayer.resume()
        dangerLevelPlayers[activeDangerLevel]?.resume()
    }

    /**
     * didFinish is reported only after every player has been stopped inside the launched
     * coroutine.
     */
    override fun stop() {
        nodeHasStarted = false
        nodeScope.launch {
            basicPlayer.stop()
            audioBedPlayer.stop()
            dangerLevelPlayers.values.forEach { player ->
                player.stopNow()
            }
            didFinish()
        }
    }

    /**
     * Cancelling the scope first ends the update job and any pending launches before the players
     * are released.
     */
    override fun cleanUp() {
        nodeHasStarted = false
        nodeScope.cancel()
        basicPlayer.cleanup()
        audioBedPlayer.cleanup()
        dangerLevelPlayers.values.forEach {
            it.cleanUp()
        }
        textToSpeech?.shutdown()
    }

    override fun duck() {
    }

    override fun unduck() {
    }

    /**
     * Runs in the caller's coroutine: it silences all playback, then plays the success clip and
     * speaks the success text before reporting finish.
     */
    suspend fun endChaseSuccess() {
        basicPlayer.stop()
        audioBedPlayer.stop()
        dangerLevelPlayers.values.forEach { player ->
            player.stopNow()
        }
        chase.audioSuccess?.default?.let {
            basicPlayer.prepareAndPlayCompletely(assetRepository.getAudioAssetFilePath(it))
        }
        chase.ttsSuccess?.default?.let {
            textToSpeech?.let { tts -> SimpleTTSSpeaker(tts).speak(it) }
        }
        didFinish()
    }

    /**
     * Same sequence as endChaseSuccess, using the failure audio and speech assets.
     */
    suspend fun endChaseFailure() {
        basicPlayer.stop()
        audioBedPlayer.stop()
        dangerLevelPlayers.values.forEach { player ->
            player.stopNow()
        }
        chase.audioFailure?.default?.let {
            basicPlayer.prepareAndPlayCompletely(assetRepository.getAudioAssetFilePath(it))
        }
        chase.ttsFailure?.default?.let {
            textToSpeech?.let { tts -> SimpleTTSSpeaker(tts).speak(it) }
        }
        didFinish()
    }
}
