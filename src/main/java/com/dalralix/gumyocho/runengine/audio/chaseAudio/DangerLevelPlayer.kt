/*
 * Builds and drives the audio for one chase danger level. At construction each Beep or Loop effect
 * that has audio assets gets its own BeepPlayer or LoopPlayer, and the other methods fan out over
 * those two lists. Callers run prepare first, which resolves asset file paths and prepares every
 * player concurrently. After that, play starts them along with optional speech, updateDangerLoops
 * retunes volume and beep gaps from a danger value, and pause, resume, stop and cleanUp are
 * forwarded to each player.
 */
package com.dalralix.gumyocho.runengine.audio.chaseAudio

import android.speech.tts.TextToSpeech

import com.dalralix.gumyocho.content.repositories.AssetRepository
import com.dalralix.gumyocho.models.content.NcsChase

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent

internal class DangerLevelPlayer(
    private val level: NcsChase.ChaseDangerLevel,
    private val textToSpeech: TextToSpeech?,
    private val assetRepository: AssetRepository,
    private val playerDispatcher: CoroutineDispatcher
) : KoinComponent {

    /**
     * loopMillis starts at 1000 and is recomputed by updateDangerLoops, then copied to the player.
     */
    data class Beep(val effect: NcsChase.ChaseEffect, val player: BeepPlayer, var loopMillis: Long)
    data class Loop(val effect: NcsChase.ChaseEffect, val player: LoopPlayer)

    /**
     * prepare, stop and stopNow switch to this context, while the players run on playerDispatcher.
     */
    private val myDispatcher: MainCoroutineDispatcher = Dispatchers.Main

    private val beeps = mutableListOf<Beep>()
    private val loops = mutableListOf<Loop>()

    init {
        // Effects without audio assets get no player, so later calls never reach them.
        for (effect in level.effects) {
            when (effect.effectType) {
                NcsChase.ChaseEffectType.Beep -> if (effect.audioAssets.isNotEmpty()) {
                    val player = BeepPlayer(playerDispatcher)
                    beeps.add(Beep(effect, player, 1000L))
                }
                NcsChase.ChaseEffectType.Loop -> if (effect.audioAssets.isNotEmpty()) {
                    val player = LoopPlayer(playerDispatcher)
                    loops.add(Loop(effect, player))
                }
            }
        }
    }

    suspend fun prepare() = withContext(myDispatcher) {
        val jobs = mutableListOf<Deferred<Any>>()
        for (beep in beeps) {
            // A beep with no random asset gets no prepare job, though play still calls start on
            // it.
            val randomAudioAsset = beep.effect.randomAudioAsset
            if (randomAudioAsset != null) {
                val job = async {
                    beep.player.prepare(
                        assetRepository.getAudioAssetFilePath(
                            randomAudioAsset
                        )
                    )
                }
                jobs.add(job)
            }
        }

        for (loop in loops) {
            val job = async {
                val assetPaths = loop.effect.defaultAudioAssets.map { assetRepository.getAudioAssetFilePath(it) }
                loop.player.prepare(assetPaths)
                // Returning Unit lets this job fit the Deferred<Any> list.
                Unit
            }
            jobs.add(job)
        }
        // Suspends until every job finishes; a failure in any job is rethrown here.
        return@withContext jobs.awaitAll()
    }

    fun play(dangerValue: Float) {
        // Volume and gap are set before start, so players begin at the current danger.
        updateDangerLoops(dangerValue)

        // Speaks only when the level has default status text and a TextToSpeech was supplied.
        level.ttsStatus?.default?.let { text ->
            textToSpeech?.let { tts ->
                SimpleTTSSpeaker(tts).speakAndIgnore(text)
            }
        }

        beeps.forEach { it.player.start() }
        loops.forEach { it.player.start() }
    }

    fun updateDangerLoops(dangerValue: Float) {
        for (beep in beeps) {
            beep.player.setVolumeMultiplier(beep.effect.getGainDangerMultiplier(dangerValue))
            val beepDuration = beep.player.beepDuration

            // Gap after the beep within a one-second slot, at least 200 ms, scaled by the danger interval
            beep.loopMillis = (
                    beep.effect.getLoopInterval(dangerValue)
                    * (1000 - beepDuration).coerceAtLeast(200)).toLong()
            // For example, a 300 ms beep with interval 1.5 gives 1.5 × 700 = 1050 ms, while a 900
            // ms beep uses the 200 ms floor.
            beep.player.loopMillis = beep.loopMillis
        }
        for (loop in loops) {
            loop.player.setVolumeMultiplier(loop.effect.getGainDangerMultiplier(dangerValue))
        }
    }

    fun pause() {
        beeps.forEach { it.player.pause() }
        loops.forEach { it.player.pause() }
    }
    fun resume() {
        beeps.forEach { it.player.resume() }
        loops.forEach { it.player.resume() }
    }

    suspend fun stop() = withContext(myDispatcher) {
        beeps.forEach { it.player.stop() }
        loops.forEach { it.player.stop() }
        return@withContext loops
    }
    /**
     * Runs the same steps as stop and also returns the loops list.
     */
    suspend fun stopNow() =  withContext(myDispatcher) {
        beeps.forEach { it.player.stop() }
        loops.forEach { it.player.stop() }
        return@withContext loops
    }

    /**
     * Calls cleanup on every player without switching dispatcher.
     */
    fun cleanUp() {
        for (beep in beeps) {
            beep.player.cleanup()
        }
        for (loop in loops) {
            loop.player.cleanup()
        }
    }

}
