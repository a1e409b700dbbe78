/*
 * Plays a scene's audio through one reused MediaPlayer and publishes the playing scene, the
 * playback state and per-second progress to observers. startPlaying copies the audio to a local
 * file, configures the player and calls prepareAsync. The prepared listener then starts playback,
 * publishes PLAYING and starts a one-second ticker that feeds progressFlow, while the completion
 * listener clears the scene and the state. stop, pause and resume act only on an existing player,
 * and cleanup releases it so the next startPlaying builds a new one. The lifecycle monitor calls
 * stop whenever it reports inactive.
 */
package com.dalralix.zombiesrunclient.managers

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.util.Log

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.StreamUtils
import com.dalralix.coreutils.files.FileUtils
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Observer
import com.dalralix.coreutils.observable.Source
import com.dalralix.gameengine.content.Scene
import com.dalralix.libs.audio.engine.AudioNode
import com.dalralix.zombiesrunclient.ActivityLifecycleMonitor
import com.dalralix.zombiesrunclient.utils.Rx.emptyBox
import com.dalralix.react.Breadcrumb

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

class ScenePlaybackManager(private val mContext: Context, activityLifecycleMonitor: ActivityLifecycleMonitor) {

    /**
     * Holds Box(null) while nothing is set, and is filled before preparation finishes.
     */
    private val mCurrentPlaybackScene = Source<Box<Scene>>(Box(null))
    private val mPlaybackState = Source<PLAYBACK_STATE>(PLAYBACK_STATE.INACTIVE)
    /**
     * A BehaviorProcessor replays its latest PlaybackInfo to each new subscriber.
     */
    private val progressFlow: BehaviorProcessor<PlaybackInfo> = BehaviorProcessor.create()
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * The ticker subscription is replaced on each preparation and disposed on completion, stop and
     * cleanup.
     */
    private var playingIntervalObserver: Disposable? = null


    init {
        // Only a false value acts: it calls stop, which leaves the player allocated for reuse.
        activityLifecycleMonitor.isActiveObservable.addObserverImmediate(object : Observer<Boolean> {
            override fun observe(isActive: Boolean) {
                if (!isActive) {
                    stop()
                }
            }
        })
    }

    val playingSceneObservable: Observable<Box<Scene>>
        get() = mCurrentPlaybackScene.observable

    val playbackStateObservable: Observable<ScenePlaybackManager.PLAYBACK_STATE>
        get() = mPlaybackState.observable

    val playingProgress: Flowable<PlaybackInfo>
        get() = progressFlow

    fun startPlaying(scene: Scene) {
        if (DLOG) {
            Log.d(TAG, "startPlaying() " + scene.identifier)
        }

        // Stopping and resetting an existing player returns it to the idle state so setDataSource
        // can be called again. When there is no player, both calls are skipped and a new player is
        // made.
        mMediaPlayer?.stop()
        mMediaPlayer?.reset()

        val currentMediaPlayer = mMediaPlayer
        val player: MediaPlayer = currentMediaPlayer ?: MediaPlayer()

        mMediaPlayer = player
        val audioAsset = scene.audioAsset
        val handle = audioAsset.fileHandle
        // With no file handle nothing more happens: the player stays reset or new, and no scene or
        // state is published.
        if (handle != null) {

            // copy the audio into app storage so the player can read it from a file descriptor
            val fileName = "scenePlayback" + scene.identifier
            // The name depends only on the identifier, so replaying a scene overwrites the same
            // copy. For example, identifier "s1" gives filesDir/scenePlaybacks1.
            val localCopy = File(mContext.filesDir, fileName)
            val sourceStream = handle.open()
            FileUtils.writeFile(sourceStream, localCopy)
            StreamUtils.closeQuietly(sourceStream)

            try {
                val inputStream = FileInputStream(localCopy)
                val file = inputStream.fd
                // AudioAttributes exist from API 21; older devices use the music stream type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    player.setAudioAttributes(AudioNode.audioAttributes)
                } else {
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC)
                }
                player.setDataSource(file)
                // progressFlow keeps its last value after completion, unlike stop, which pushes an
                // empty entry.
                player.setOnCompletionListener { _ ->
                    if (DLOG) {
                        Log.d(TAG, "onCompletion()")
                    }
                    // When the audio ends naturally, the published scene and state are cleared and
                    // the ticker stops.
                    mCurrentPlaybackScene.put(emptyBox())
                    mPlaybackState.put(ScenePlaybackManager.PLAYBACK_STATE.INACTIVE)
                    playingIntervalObserver?.dispose()
                }
                player.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                    override fun onPrepared(mp: MediaPlayer) {
                        if (DLOG) {
                            Log.d(TAG, "onPrepared()")
                        }
                        mp.start()
                        mPlaybackState.put(ScenePlaybackManager.PLAYBACK_STATE.PLAYING)

                        // Disposing first keeps only one ticker alive if an earlier preparation's
                        // ticker is still running.
                        playingIntervalObserver?.dispose()
                        // The interval emits 0, 1, 2… starting one second after preparation, so
                        // the third tick reports 2 seconds. Ticks while the player is paused are
                        // not counted.
                        var elapsed = 0L
                        // Ticks that a slow consumer cannot take are dropped rather than buffered.
                        playingIntervalObserver = Flowable.interval(1, TimeUnit.SECONDS)
                                .onBackpressureDrop()
                                .subscribeOn(Schedulers.computation())
                                .filter({ _ -> mp.isPlaying })
                                .map({ _ -> PlaybackInfo(scene.identifier, elapsed++) })
                                .compose(Breadcrumb<PlaybackInfo>())
                                .subscribe({ response ->
                                    progressFlow.onNext(response)
                                }, { throwable ->
                                    Log.w(TAG, "error in update flow: " + throwable.message)
                                })
                    }
                })
                player.isLooping = false
                // The scene is published before preparation completes, so a stop during
                // preparation clears it.
                mCurrentPlaybackScene.put(Box(scene))
                // This returns at once; playback begins only in onPrepared.
                player.prepareAsync()
                // setDataSource(FileDescriptor) leaves closing the descriptor to the caller, and
                // the player does not need it open once that call returns.
                StreamUtils.closeQuietly(inputStream)
            } catch (e: IOException) {
                e.printStackTrace()
                stop()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                stop()
            }

        }
    }

    /**
     * This stops a playing player and keeps a pending preparation from starting playback; the
     * inactive state is published whenever a player exists.
     */
    fun stop() {
        val currentPlayer = mMediaPlayer
        if (currentPlayer != null) {
            if (DLOG) {
                Log.d(TAG, "stop()")
            }
            mCurrentPlaybackScene.put(emptyBox())
            // A paused player is left paused here, not stopped; the next startPlaying stops and
            // resets it.
            if (currentPlayer!!.isPlaying) {
                currentPlayer!!.stop()
            }
            currentPlayer!!.setOnPreparedListener(null)
            mPlaybackState.put(ScenePlaybackManager.PLAYBACK_STATE.INACTIVE)
            // An empty id with 0 seconds tells subscribers that no progress is current.
            progressFlow.onNext(PlaybackInfo("", 0))
            playingIntervalObserver?.dispose()
        }
    }

    /**
     * PAUSED is published without checking the player's state. The ticker keeps running, but its
     * filter drops ticks while the player is not playing.
     */
    fun pause() {
        val currentPlayer = mMediaPlayer
        if (currentPlayer != null) {
            if (DLOG) {
                Log.d(TAG, "pause()")
            }
            currentPlayer!!.pause()
            mPlaybackState.put(ScenePlaybackManager.PLAYBACK_STATE.PAUSED)
        }
    }

    /**
     * start resumes a paused player, and the ticker's filter begins counting again from the kept
     * elapsed value.
     */
    fun resume() {
        val currentPlayer = mMediaPlayer
        if (currentPlayer != null) {
            if (DLOG) {
                Log.d(TAG, "resume()")
            }
            currentPlayer!!.start()
            mPlaybackState.put(ScenePlaybackManager.PLAYBACK_STATE.PLAYING)
        }
    }

    /**
     * Unlike stop, this releases the player and sets it to null. stop, pause and resume then do
     * nothing until startPlaying builds a new player. No empty PlaybackInfo is pushed.
     */
    fun cleanup() {
        if (DLOG) {
            Log.d(TAG, "cleanup()")
        }
        mCurrentPlaybackScene.put(emptyBox())
        playingIntervalObserver?.dispose()
        mPlaybackState.put(ScenePlaybackManager.PLAYBACK_STATE.INACTIVE)
        val currentMediaPlayer = mMediaPlayer
        currentMediaPlayer?.stop()
        currentMediaPlayer?.release()
        mMediaPlayer = null
    }

    /**
     * progressSeconds counts seconds of actual playback, starting from zero.
     */
    class PlaybackInfo(var sceneId: String, var progressSeconds: Long)

    /**
     * Only INACTIVE, PLAYING and PAUSED are published by this class.
     */
    enum class PLAYBACK_STATE {
        NEEDS_DOWNLOAD, UNAVAILABLE, INACTIVE, PLAYING, PAUSED
    }

    companion object {
        /**
         * While false, every debug log call in this class is skipped.
         */
        internal val DLOG = false
        internal var TAG = "ScenePlaybackManager"
    }
}
