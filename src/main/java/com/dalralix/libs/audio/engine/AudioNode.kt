package com.dalralix.libs.audio.engine

import android.media.AudioAttributes
import android.util.Log

/**
 * This is the root representation of any piece of audio playing.
 */
abstract class AudioNode {
    // ---------------------------------------------------------------------------------------------
    //  properties
    var isDucked: Boolean
        get() = mDucked
        set(value) {
            // Setting the current value again does nothing, so duck or unduck never runs twice in
            // a row.
            if (mDucked == value) {
                return
            }
            mDucked = value
            if (value) duck()
            else unduck()
            // From now on shouldPlay no longer forces an initial unduck.
            mHasAdjustedDuckingOnce = true
        }

    protected abstract fun duck()

    protected abstract fun unduck()

    /**
     * Symbol for logging
     */
    open val name: String? = null

    protected var mQueueIfBlocked = false

    /**
     * Shortcut to reference the current state
     */
    protected var mState = STATE.INITIALISING

    /**
     * Whether the node is currently ducked
     */
    protected var mDucked = false

    /**
     * The level on the hierarchy of sounds playing.
     * Only change level before adding it!
     */
    protected var mLevel = 0

    /**
     * This defines a list of groups that an audio node will be queued for.
     * Usually you should set this through queueNodeForTypes(...)
     */
    var queueForGroups: List<String>? = null
    /**
     * This specifies how the audio processing will be handled while this node is playing.
     */
    var layeringMode = LAYERING_MODE.ALLOW_LOWER
    /**
     * This is the AudioEngine we are attached to, if any.
     * The AudioEngine changes the state of the AudioNodes.
     */
    protected var mAudioEngine: AudioEngine? = null
    /**
     * Set by the ducking setter and by shouldPlay. Decides whether the first play calls unduck.
     */
    var mHasAdjustedDuckingOnce: Boolean = false
    var group: String? = null

    /**
     * This specifies how the audio processing will be handled while this node is playing.
     */
    enum class LAYERING_MODE {
        /**
         * nodes with lower level will not be touched while this one plays
         */
        ALLOW_LOWER,

        /**
         * when node plays, the audio engine will duck all nodes on a lower level
         */
        DUCK_LOWER,

        /**
         * when node plays, the audio engine will pause all other nodes that are on a lower level
         */
        PAUSE_LOWER,

        /**
         * when node plays, the audio engine will interrupt all other nodes that are on a lower
         * level
         */
        BLOCK_LOWER
    }

    /**
     * The states a node can be in.
     */
    enum class STATE {
        /**
         * The initial state until a node is added to the AudioEngine
         */
        INITIALISING,

        /**
         * When a node is added to the engine, it is owned and managed by the engine directly
         */
        QUEUED,

        /**
         * The engine can instruct a node to prepare itself
         */
        PREPARING,

        /**
         * The node has fully prepared its playback and is ready to play
         */
        READY,

        /**
         * When a node is playing as active content
         */
        PLAYING,

        /**
         * The node is currently paused
         */
        PAUSED,

        /**
         * The node has finished
         */
        FINISHED,

        /**
         * A node can be interrupted to stop playing
         */
        INTERRUPTED
    }

    //
    // public functions and the way they interact with the AudioEngine
    //
    /**
     * @return
     * AudioNode.STATE
     */
    fun getState(): STATE {
        return mState
    }

    private fun setState(state: STATE) {
        if (mState != state) {
            mState = state
        }
    }

    /**
     * must trigger when the engine notifies the prepare call
     */
    protected abstract fun prepare()

    /**
     * must trigger when the engine tells the audio to play
     */
    protected abstract fun play()

    /**
     * must trigger when the engine tells the audio to stop
     */
    protected abstract fun stop()

    /**
     * must trigger when the engine tells the audio to pause
     */
    protected abstract fun pause()

    /**
     * must trigger when the engine tells the audio to resume
     */
    protected abstract fun resume()

    /**
     * must trigger when the node needs to clean up all resources (members, listeners, etc. should
     * be removed)
     * anything that should destroy references to allow GC, should be triggered
     * this is called from didFinish()
     */
    protected abstract fun cleanUp()

    fun setLogging(logging: Boolean) {
        DLOG = logging
    }

    val level: Int
        /**
         * the level of this node in the hierarchy of sounds
         *
         * @return
         * int
         */
        get() {
            return mLevel
        }

    fun setLevel(level: Int) {
        // Level is fixed once onMoveToEngine has moved the node to QUEUED. After that this throws,
        // and so does configureNodeByGroup.
        if (mState != STATE.INITIALISING) throw RuntimeException(
            String.format(
                "Performed illegal operation on audio node %s. The operation is only allowed before adding the node to the engine.",
                name
            )
        )
        mLevel = level
    }

    /**
     * Set whether the node should be queued if it is blocked
     */
    fun setQueueIfBlocked(shouldQueueIfBlocked: Boolean) {
        mQueueIfBlocked = shouldQueueIfBlocked
    }

    /**
     * Get the queue status
     */
    fun shouldQueueIfBlocked(): Boolean {
        return mQueueIfBlocked
    }

    val isWaiting: Boolean
        /**
         * Whether this node has not started playing yet or is paused
         *
         * @return
         * boolean
         */
        get() {
            // Covers every state before the first play, plus PAUSED.
            return mState == STATE.INITIALISING || mState == STATE.QUEUED || mState == STATE.PAUSED || mState == STATE.PREPARING || mState == STATE.READY
        }

    val isPlaying: Boolean
        get() {
            return mState == STATE.PLAYING
        }

    val isDone: Boolean
        get() {
            return mState == STATE.INTERRUPTED || mState == STATE.FINISHED
        }

    val isPaused: Boolean
        get() {
            return mState == STATE.PAUSED
        }

    /**
     * True if this audio node needs an active audio session
     *
     * @return
     */
    open fun needsActiveSession(): Boolean {
        // Default is true. A playing node that returns true sets the engine state's session flag.
        return true
    }


    /**
     * The engine tells the node that it is now in its queue
     *
     * @param engine
     * AudioEngine
     */
    fun onMoveToEngine(engine: AudioEngine?) {
        // The engine is attached even when the state is not INITIALISING. Only the move to QUEUED
        // is skipped.
        mAudioEngine = engine

        if (mState == STATE.INITIALISING) {
            setState(STATE.QUEUED)
        } else {
            Log.e(TAG, "Not initialized, can't queue")
        }
    }

    /**
     * Lifecycle: QUEUED to PREPARING here, READY via didPrepare, then PLAYING, which can toggle
     * with PAUSED. A call in the wrong state only logs and changes nothing.
     */
    fun shouldPrepare() {
        if (DLOG) Log.d(TAG, "shouldPrepare() " + this.name)
        if (mState == STATE.QUEUED) {
            setState(STATE.PREPARING)
            prepare()
        } else Log.e(TAG, "Not queued, can't prepare")
    }

    fun shouldPlay() {
        if (DLOG) Log.d(TAG, "shouldPlay() " + this.name)
        if (mState == STATE.READY) {
            // Calls unduck directly, not through isDucked, so mDucked keeps its value.
            if (!mHasAdjustedDuckingOnce) unduck()
            mHasAdjustedDuckingOnce = true
            setState(STATE.PLAYING)
            play()
        } else Log.e(TAG, "Not queued, can't play")
    }

    fun shouldPause() {
        if (DLOG) Log.d(TAG, "shouldPause() " + this.name)
        if (this.isPlaying) {
            setState(STATE.PAUSED)
            pause()
        } else Log.e(TAG, "Not playing, can't pause")
    }

    fun shouldResume() {
        if (DLOG) Log.d(TAG, "shouldResume() " + this.name)
        if (this.isPaused) {
            setState(STATE.PLAYING)
            resume()
        } else Log.e(TAG, "Not paused, can't resume")
    }

    /**
     * interrupts this node if it is playing or paused
     */
    fun shouldInterrupt() {
        if (DLOG) Log.d(TAG, "shouldInterrupt() " + this.name)
        if (this.isPlaying || this.isPaused) {
            // didFinish then sets FINISHED, so INTERRUPTED is held only while stop() runs.
            setState(STATE.INTERRUPTED)
            stop()
            didFinish()
        } else {
            Log.e(TAG, "Not playing/paused, can't interrupt")
        }
    }

    fun finish() {
        if (DLOG) Log.d(TAG, "finish() " + this.name)
        // Runs from any state that is not done, including INITIALISING, where no engine may be
        // attached yet.
        if (!this.isDone) {
            if (DLOG) Log.d(TAG, "> finishing")
            stop()
            didFinish()
        }
    }

    /**
     * CONVENIENCE METHODS FOR SUBCLASSES
     *
     * DID* SET THE STATE AND NOTIFY THE ENGINE
     */
    // HELPER -------------------------------------------------------------------------------------
    protected fun didPrepare() {
        if (DLOG) Log.d(TAG, "didPrepare() " + this.name)
        setState(STATE.READY)
        // Requires an attached engine. Calling this before onMoveToEngine throws.
        mAudioEngine!!.onNodePrepared(this)
    }

    protected fun didFinish() {
        if (DLOG) Log.d(TAG, "didFinish() " + this.name)
        setState(STATE.FINISHED)
        // Resources are released before the engine and then the listener are notified.
        cleanUp()
        if (mAudioEngine != null) {
            mAudioEngine!!.onNodeFinished(this)
        }
        if (mOnFinishedListener != null) {
            mOnFinishedListener!!.onFinish()
        }
    }

    // HELPER -------------------------------------------------------------------------------------
    override fun toString(): String {
        return this.javaClass.simpleName + " <" + (this.name ?: "null") + "> { mState = " + getFormattedState(mState) + " }"
    }

    /**
     * This sets the group name and the level of the node from
     * the given group.
     *
     * @param group AudioNode.GROUP
     */
    fun configureNodeByGroup(group: GROUP) {
        this.group = group.getName()
        setLevel(group.getLevel())
    }

    /**
     * This defines a collection for group queues that an AudioNode will try to join
     *
     * @param groups
     * Array
     */
    fun queueNodeForTypes(vararg groups: GROUP?) {
        val list = ArrayList<String>()
        // Null entries are skipped. The call replaces any earlier list.
        for (k in groups) {
            val group = k
            if (group != null) {
                list.add(group.getName())
            }
        }
        queueForGroups = list
    }


    /**
     * Convenience category list that will compute a corresponding level for each group
     */
    enum class GROUP(private val key: Int) {
        /**
         * Levels lie well within LEVEL_MIN..LEVEL_MAX. Higher levels rank above lower ones for
         * ducking, pausing and interrupting.
         */
        EXTERNAL_LEVEL_BASELINE(0),
        SESSION_LOCK(1),
        MUSIC(10),
        AMBIENT(15),
        ANNOUNCEMENT(20),
        CLIP(30),
        PAUSE(100),
        EXTERNAL_LEVEL_OVERRIDE(200);

        fun getLevel(): Int {
            return key
        }

        fun getName(): String {
            when (this) {
                SESSION_LOCK -> return "SessionLock"
                MUSIC -> return "Music"
                AMBIENT -> return "Ambient"
                ANNOUNCEMENT -> return "Announcement"
                CLIP -> return "Clip"
                PAUSE -> return "Pause"
                else -> return "unknown"
            }
        }
    }

    /**
     * Sets a listener that is notified when the node finishes
     *
     * @param listener AudioNode.NodeOnFinishListener
     */
    fun setNodeOnFinishedListener(listener: NodeOnFinishListener?) {
        this.mOnFinishedListener = listener
    }

    private var mOnFinishedListener: NodeOnFinishListener? = null
    /**
     * Per instance, so setLogging affects only this node.
     */
    protected var DLOG = false

    companion object {
        const val TAG = "AudioNode"

        // HELPER -------------------------------------------------------------------------------------
        const val LEVEL_MAX: Int = 1000
        /**
         * AudioEngineState uses LEVEL_MIN - 1 to mean that no level is affected.
         */
        const val LEVEL_MIN: Int = -1000
        fun getFormattedState(state: STATE?): String {
            if (state != null) {
                return state.toString()
            } else {
                return "null"
            }
        }

        val audioAttributes: AudioAttributes
            // HELPER -------------------------------------------------------------------------------------
            get() {
                // A new AudioAttributes object is built on every access.
                return AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA).build()
            }
    }
}
